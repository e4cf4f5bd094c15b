/*
 * Registers one message channel for each of the five HostApi methods on the messenger. Each
 * handler unpacks any argument, calls the api and replies with a list. A success reply is a
 * one-entry list holding the result, and a failure reply is the three-entry list from
 * ApiHelper.wrapError. Passing null for api clears the handler on all five channels, which is how
 * BridgePlugin detaches.
 */
package platform.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import messaging.BasicMessageChannel;
import messaging.MessageChannel;
import messaging.MessageCodec;
import messaging.StandardMessageCodec;

import strings.StringDecoder;

public final class ChannelSetup {
  /** Sets up an instance of `HostApi` to handle messages from the `messenger`. */
  public static void setUp(@NonNull MessageChannel messenger, @Nullable ApiHelper.HostApi api) {
    {
      // Each channel is built with its own codec from createMessageCodec. A message reaches this
      // handler only on the channel name produced by StringDecoder.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<>();
              try {
                Long output = api.getCount();
                wrapped.add(0, output);
              } catch (Throwable exception) {
                // Catching Throwable turns any failure inside the api call into an error reply, so
                // the caller still gets an answer.
                wrapped = ApiHelper.wrapError(exception);
              }
              // The reply is sent on both paths, with either the result list or the error list.
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<>();
              try {
                Long output = api.getCurrentId();
                wrapped.add(0, output);
              } catch (Throwable exception) {
                wrapped = ApiHelper.wrapError(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<>();
              // The message must be a list whose first entry is the track id. These casts run
              // before the try block, so an exception thrown here is not wrapped into a reply.
              ArrayList<?> args = (ArrayList<?>) message;
              Number trackArg = (Number) args.get(0);
              try {
                // A Number of any width is widened to long, so 7 sent as an Integer becomes 7L. A
                // null argument is passed on as null. In BridgePlugin the lookup then throws
                // inside the try and comes back as an error reply.
                Boolean output = api.playById((trackArg == null) ? null : trackArg.longValue());
                wrapped.add(0, output);
              } catch (Throwable exception) {
                wrapped = ApiHelper.wrapError(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<>();
              // The argument layout is the same as for the play channel: a list whose first entry
              // is the track id.
              ArrayList<?> args = (ArrayList<?>) message;
              Number trackArg = (Number) args.get(0);
              try {
                Boolean output = api.pauseById((trackArg == null) ? null : trackArg.longValue());
                wrapped.add(0, output);
              } catch (Throwable exception) {
                wrapped = ApiHelper.wrapError(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, StringDecoder.decode(new byte[]{}, new byte[]{}), createMessageCodec());
      if (api != null) {
        channel.setMessageHandler(
            (message, reply) -> {
              ArrayList<Object> wrapped = new ArrayList<>();
              // The argument layout is the same again, and the stop call's failures are wrapped in
              // the same way.
              ArrayList<?> args = (ArrayList<?>) message;
              Number trackArg = (Number) args.get(0);
              try {
                Boolean output = api.stopById((trackArg == null) ? null : trackArg.longValue());
                wrapped.add(0, output);
              } catch (Throwable exception) {
                wrapped = ApiHelper.wrapError(exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
  /**
   * A new StandardMessageCodec is made on each call, one per channel.
   */
  @NonNull
  public static MessageCodec<Object> createMessageCodec() {
    return new StandardMessageCodec();
  }
}
