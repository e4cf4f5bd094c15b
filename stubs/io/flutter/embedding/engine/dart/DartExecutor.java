// Stands in for the Flutter embedding's DartExecutor: the engine's one messenger, routing by channel name. No Dart runs here:
// send() plays the Dart side calling the handlers that plugins set, and what the platform sends toward Dart is recorded
// per channel and answered by a Dart-side handler if one is set.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements io.flutter.plugin.common.BinaryMessenger, messaging.BinaryMessenger, o7t2t2.y2ay_2 {
    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, MessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Map<String, List<ByteBuffer>> sentToDart = new ConcurrentHashMap<>();

    public DartExecutor getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String name, ByteBuffer message, Reply callback) {
        deliver(handlers.get(name), message, callback);
    }

    @Override
    public void dispatch(String name, ByteBuffer message) {
        send(name, message, null);
    }

    @Override
    public void setHandler(String name, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    @Override
    public void setHandlerWithToken(String name, MessageHandler handler, Token token) {
        setHandler(name, handler);
    }

    @Override
    public Token getMessenger() {
        return new Token() {
        };
    }

    @Override
    public Token getHandlerFor(Toggle enabled) {
        return new Token() {
        };
    }

    /** A message from the platform toward Dart: recorded for the channel, then answered by the Dart-side handler (null if none). */
    public void toDart(String name, ByteBuffer message, Reply callback) {
        sentToDart.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>())).add(wire(message));
        deliver(dartHandlers.get(name), message, callback);
    }

    /** Sets the Dart side's handler for messages the platform sends on the channel. */
    public void setDartHandler(String name, MessageHandler handler) {
        if (handler == null) {
            dartHandlers.remove(name);
        } else {
            dartHandlers.put(name, handler);
        }
    }

    /** What the platform has sent toward Dart on the channel, oldest first (null = end of an event stream). */
    public List<ByteBuffer> getSentToDart(String name) {
        List<ByteBuffer> sent = sentToDart.get(name);
        List<ByteBuffer> copies = new ArrayList<>();
        if (sent != null) {
            synchronized (sent) {
                for (ByteBuffer b : sent) {
                    copies.add(b == null ? null : b.duplicate().order(ByteOrder.LITTLE_ENDIAN));
                }
            }
        }
        return copies;
    }

    private static void deliver(MessageHandler handler, ByteBuffer message, Reply callback) {
        Reply reply = answer -> {
            if (callback != null) {
                callback.onReply(wire(answer));
            }
        };
        if (handler == null) {
            reply.onReply(null);
            return;
        }
        try {
            handler.onMessage(wire(message), reply);
        } catch (Exception e) {
            Log.e("DartExecutor", "Uncaught exception in binary message listener", e);
            reply.onReply(null);
        }
    }

    /** The bytes a message carries: up to its position when written (as the codecs leave it), else from position to limit. */
    private static ByteBuffer wire(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        if (source.position() > 0) {
            source.flip();
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        copy.put(source);
        copy.flip();
        return copy;
    }
}
