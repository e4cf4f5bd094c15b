// Stands in for the Flutter embedding's BasicMessageChannel (renamed copy).
package messaging;

import android.util.Log;

import io.flutter.plugin.common.MessageCodec;

/**
 * Only receives messages: unlike Flutter's BasicMessageChannel, this stub has no send() toward
 * Dart.
 */
public final class BasicMessageChannel<T> {
    private final MessageChannel messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(MessageChannel messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setHandler(name, handler == null ? null : (message, callback) -> {
            try {
                handler.onMessage(codec.decodeMessage(message), reply -> callback.onReply(codec.encodeMessage(reply)));
            } catch (RuntimeException e) {
                Log.e("BasicMessageChannel#" + name, "Failed to handle message", e);
                callback.onReply(null);
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
