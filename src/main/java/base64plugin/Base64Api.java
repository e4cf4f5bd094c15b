/*
 * Declares a string encode/decode contract and wires any implementation to two message channels on
 * a BinaryMessenger. Each incoming message must be a list whose first element is the input string.
 * The handler calls the api and replies with either a one-element list holding the result or the
 * three-element error list built by ErrorMapper. Both channels share one lazily created
 * StandardMessageCodec.
 */
package base64plugin;

import strings.StringDecoder;

import messaging.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import messaging.StandardMessageCodec;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public interface Base64Api {

    String decode(String stringData);

    String encode(String stringData);

    ChannelSetup channelSetup = ChannelSetup.DEFAULT;

    final class ChannelSetup {
        // Sets up one channel for encoding and one for decoding; a null api clears both handlers.
        public final void setUp(BinaryMessenger messageChannel, Base64Api api) {
            // This first channel is bound to handleEncode and the second below to handleDecode;
            // each takes its name from its own decoded string.
            BasicMessageChannel channel = new BasicMessageChannel<>(messageChannel, StringDecoder.STRING(new byte[]{}, new byte[]{}), getCodec());
            if (api != null) {
                channel.setMessageHandler((message, reply) -> {
                    ChannelSetup.handleEncode(api, message, reply);
                });
            } else {
                channel.setMessageHandler(null);
            }

            BasicMessageChannel basicmessagechannel = new BasicMessageChannel<>(messageChannel, StringDecoder.STRING(new byte[]{}, new byte[]{}), getCodec());
            if (api != null) {
                basicmessagechannel.setMessageHandler((message, reply) -> {
                    ChannelSetup.handleDecode(api, message, reply);
                });
            } else {
                basicmessagechannel.setMessageHandler(null);
            }

        }

        /**
         * MessageCodecFactory creates the codec on the first getCodec call, and every channel
         * built afterwards reuses it.
         */
        public static final Lazy<StandardMessageCodec> messageCodec = LazyKt.lazy(MessageCodecFactory.INSTANCE);

        public final MessageCodec<Object> getCodec() {
            return messageCodec.getValue();
        }

        public static final void handleDecode(Base64Api api, Object message, BasicMessageChannel.Reply reply) {
            // A null message or a null first element throws NullPointerException before the try
            // block, so that input gets no error reply; a non-list message or a non-string element
            // fails the same way with ClassCastException.
            Intrinsics.checkNotNull(message, StringDecoder.STRING(new byte[]{}, new byte[]{}));
            Object data = ((List) message).get(0);
            Intrinsics.checkNotNull(data, StringDecoder.STRING(new byte[]{}, new byte[]{}));
            String stringData = (String) data;
            List channel;
            // Any Throwable from the api becomes an error list instead of leaving the handler, so
            // the caller still gets a reply.
            try {
                channel = CollectionsKt.listOf(api.decode(stringData));
            } catch (Throwable error) {
                channel = ErrorMapper.wrapError(error);
            }
            reply.reply(channel);
        }

        public static final void handleEncode(Base64Api api, Object message, BasicMessageChannel.Reply reply) {
            Intrinsics.checkNotNull(message, StringDecoder.STRING(new byte[]{}, new byte[]{}));
            Object data = ((List) message).get(0);
            Intrinsics.checkNotNull(data, StringDecoder.STRING(new byte[]{}, new byte[]{}));
            String stringData = (String) data;
            List channel;
            try {
                channel = CollectionsKt.listOf(api.encode(stringData));
            } catch (Throwable error) {
                channel = ErrorMapper.wrapError(error);
            }
            reply.reply(channel);
        }

        public static final ChannelSetup DEFAULT = new ChannelSetup();
    }
}
