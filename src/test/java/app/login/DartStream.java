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

/** Plays Dart on an event channel: listens, then reads the events the platform sent (END for endOfStream). */
public final class DartStream {
    public static final String END = "<end>";

    private DartStream() {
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
            if (buffer == null) {
                events.add(END);
                continue;
            }
            try {
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(buffer));
            } catch (ChannelException e) {
                events.add("error " + e.code + " " + e.getMessage());
            }
        }
        return events;
    }

    public static Object code(Object event, String key) {
        return event instanceof Map ? ((Map<?, ?>) event).get(key) : null;
    }
}
