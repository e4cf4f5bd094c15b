// Stands in for the Flutter embedding's MethodChannel (renamed copy).
package messaging;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

public class MethodChannel {
    private final MessageChannel messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    /**
     * Any messenger is accepted, but invokeMethod casts it to DartExecutor, while Flutter's
     * MethodChannel sends through any BinaryMessenger.
     */
    public MethodChannel(MessageChannel messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.onReply(codec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.onReply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.onReply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                // The error details are null here, while Flutter's MethodChannel also sends the
                // exception's stack trace.
                reply.onReply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        });
    }

    /** Sends the call toward Dart; the callback gets the Dart side's answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        ((DartExecutor) messenger).toDart(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            try {
                callback.success(codec.decodeEnvelope(reply));
            } catch (ChannelException e) {
                callback.error(e.code, e.getMessage(), e.details);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call result", e);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
