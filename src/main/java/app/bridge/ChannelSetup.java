/*
 * Registers four message channels on a messenger, each bound to one StatusProvider method. The
 * plugin calls setupChannels with itself on attach and with null on detach. Each handler ignores
 * the incoming message and calls its provider method. It then replies with a one-element list
 * holding the Boolean, or, on any Throwable, with the three-element list from ExceptionSerializer.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import messaging.BasicMessageChannel;
import messaging.MessageChannel;
import messaging.MessageCodec;
import messaging.StandardMessageCodec;

import strings.StringDecoder;

/**
 * Message channel setup; passing a null provider clears the handlers.
 */
public final class ChannelSetup {

    /**
     * Creates the codec used by the channels.
     */
    @NonNull
    public static MessageCodec<Object> createMessageCodec() {
        // A new codec instance is returned on every call, so each of the four channels gets its
        // own.
        return new StandardMessageCodec();
    }

    /**
     * Registers the four channels, each replying with the provider's result or the serialized error.
     */
    public static void setupChannels(@NonNull MessageChannel messenger, @Nullable ExceptionSerializer.StatusProvider statusProvider) {
        {
            // The channel name comes from StringDecoder; both branches below act on this one
            // channel, so a null provider clears the same handler that a non-null one installs.
            final BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
            if (statusProvider != null) {
                // The lambda ignores the incoming message and captures the provider, which stays
                // reachable until this channel is set up again with null.
                channel.setMessageHandler((message, reply) -> {
                    ArrayList<Object> wrapped = new ArrayList<>();
                    try {
                        Boolean output = statusProvider.isPrivacyAgreed();
                        // Inserting at index 0 of the empty list yields a one-element reply such
                        // as [true].
                        wrapped.add(0, output);
                    } catch (Throwable exception) {
                        // Any Throwable, Errors included, replaces the list. A DetailedException
                        // gives [code, message, details]; anything else gives its toString, its
                        // simple class name, and a text built from its cause and stack trace.
                        wrapped = ExceptionSerializer.describeThrowable(exception);
                    }
                    // Either path replies exactly once per incoming message.
                    reply.reply(wrapped);
                });
            } else {
                // Unregisters the handler, so messages on this channel no longer reach the
                // provider.
                channel.setMessageHandler(null);
            }
        }
        {
            final BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
            if (statusProvider != null) {
                channel.setMessageHandler((message, reply) -> {
                    ArrayList<Object> wrapped = new ArrayList<>();
                    try {
                        Boolean output = statusProvider.startTracking();
                        wrapped.add(0, output);
                    } catch (Throwable exception) {
                        wrapped = ExceptionSerializer.describeThrowable(exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            final BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
            if (statusProvider != null) {
                channel.setMessageHandler((message, reply) -> {
                    ArrayList<Object> wrapped = new ArrayList<>();
                    try {
                        Boolean output = statusProvider.stopTracking();
                        wrapped.add(0, output);
                    } catch (Throwable exception) {
                        wrapped = ExceptionSerializer.describeThrowable(exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            final BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
            if (statusProvider != null) {
                channel.setMessageHandler((message, reply) -> {
                    ArrayList<Object> wrapped = new ArrayList<>();
                    try {
                        Boolean output = statusProvider.notifyChanged();
                        wrapped.add(0, output);
                    } catch (Throwable exception) {
                        wrapped = ExceptionSerializer.describeThrowable(exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }
}
