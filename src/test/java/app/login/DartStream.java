package app.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import messaging.ChannelException;
import messaging.StandardMethodCodec;

/** Plays Dart: calls a method on a channel, or listens on an event channel and reads the events the platform sent (END for endOfStream). */
public final class DartStream {
    public static final String END = "<end>";
    public static final String NOT_IMPLEMENTED = "<not implemented>";

    private DartStream() {
    }

    /** Calls the method, runs what is queued on the main thread and gives the reply: a value, "error code message" or NOT_IMPLEMENTED. */
    public static Object call(DartExecutor dart, String channel, String method, Object arguments) {
        Object[] reply = new Object[1];
        dart.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
                buffer -> reply[0] = buffer == null ? NOT_IMPLEMENTED : decode(buffer));
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    public static void listen(DartExecutor dart, String channel, Object arguments) {
        dart.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", arguments)), reply -> { });
    }

    public static void cancel(DartExecutor dart, String channel) {
        dart.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)), reply -> { });
    }

    /** Runs what is queued on the main thread, then lists the events: maps, "error code message" strings and END. */
    public static List<Object> events(DartExecutor dart, String channel) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> events = new ArrayList<>();
        for (ByteBuffer buffer : dart.getSentToDart(channel)) {
            events.add(buffer == null ? END : decode(buffer));
        }
        return events;
    }

    private static Object decode(ByteBuffer buffer) {
        try {
            return StandardMethodCodec.INSTANCE.decodeEnvelope(buffer);
        } catch (ChannelException e) {
            return "error " + e.code + " " + e.getMessage();
        }
    }

    public static Object code(Object event, String key) {
        return event instanceof Map ? ((Map<?, ?>) event).get(key) : null;
    }
}
