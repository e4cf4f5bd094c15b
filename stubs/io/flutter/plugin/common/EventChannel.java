// Stands in for the Flutter embedding's EventChannel: "listen"/"cancel" method calls from Dart start and stop the stream;
// events go toward Dart as success/error envelopes, and a null message ends the stream.
package io.flutter.plugin.common;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import messaging.MessageChannel;
import messaging.StandardMethodCodec;

public class EventChannel {
    private final MessageChannel messenger;
    private final String name;
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private StreamHandler handler;

    public EventChannel(MessageChannel messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
        listenOn(handler != null);
    }

    /**
     * Flutter's EventChannel has no listenOn, listen or cancel hooks; here setStreamHandler and
     * the incoming handler go through them, and listen and cancel call whichever handler the field
     * holds at that moment.
     */
    protected final void listenOn(boolean on) {
        messenger.setHandler(name, on ? new IncomingStreamRequestHandler() : null);
    }

    protected void listen(Object arguments, Sink events) throws Exception {
        handler.onListen(arguments, events);
    }

    protected void cancel(Object arguments) {
        handler.onCancel(arguments);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Flutter's EventSink also declares error and endOfStream; this one declares only success, and
     * the other two exist only on Sink.
     */
    public interface EventSink {
        void success(Object event);
    }

    private final class IncomingStreamRequestHandler implements MessageChannel.MessageHandler {
        private final AtomicReference<Sink> activeSink = new AtomicReference<>(null);

        @Override
        public void onMessage(ByteBuffer message, MessageChannel.Reply reply) {
            MethodCall call = codec.decodeMethodCall(message);
            if (call.method.equals("listen")) {
                onListen(call.arguments, reply);
            } else if (call.method.equals("cancel")) {
                onCancel(call.arguments, reply);
            } else {
                reply.onReply(null);
            }
        }

        private void onListen(Object arguments, MessageChannel.Reply reply) {
            Sink sink = new Sink(activeSink);
            if (activeSink.getAndSet(sink) != null) {
                try {
                    cancel(null);
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + name, "Failed to close existing event stream", e);
                }
            }
            try {
                listen(arguments, sink);
                reply.onReply(codec.encodeSuccessEnvelope(null));
            } catch (Exception e) {
                activeSink.set(null);
                Log.e("EventChannel#" + name, "Failed to open event stream", e);
                reply.onReply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, MessageChannel.Reply reply) {
            if (activeSink.getAndSet(null) != null) {
                try {
                    cancel(arguments);
                    reply.onReply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    Log.e("EventChannel#" + name, "Failed to close event stream", e);
                    reply.onReply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else {
                reply.onReply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
            }
        }
    }

    /** The sink handed to a listener; it serves both the plain and the obfuscated sink interface. */
    protected final class Sink implements EventSink, o7t2t2.myy2iaysa_2.i2s_2 {
        private final AtomicBoolean hasEnded = new AtomicBoolean(false);
        private final AtomicReference<Sink> activeSink;

        Sink(AtomicReference<Sink> activeSink) {
            this.activeSink = activeSink;
        }

        /**
         * Flutter's sink sends events through the messenger; here they go to DartExecutor.toDart,
         * so this channel works only when it is built on a DartExecutor.
         */
        @Override
        public void success(Object event) {
            if (hasEnded.get() || activeSink.get() != this) {
                return;
            }
            ((DartExecutor) messenger).toDart(name, codec.encodeSuccessEnvelope(event), null);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (hasEnded.get() || activeSink.get() != this) {
                return;
            }
            ((DartExecutor) messenger).toDart(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails), null);
        }

        public void endOfStream() {
            if (hasEnded.getAndSet(true) || activeSink.get() != this) {
                return;
            }
            ((DartExecutor) messenger).toDart(name, null, null);
        }

        @Override
        public void tg28() {
            endOfStream();
        }
    }
}
