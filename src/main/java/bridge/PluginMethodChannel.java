package bridge;

import java.util.Map;
import java.util.function.BiFunction;

import kotlin.Unit;
import messaging.MessageChannel;
import messaging.MethodChannel;
import strings.StringDecoder;
import tgg2tg.y2mam_2;

/** Dart's method calls on a plugin's channel, handed to its handleMethod / login; the task's result is the reply. */
public final class PluginMethodChannel {
    public static void register(MessageChannel messenger, String name,
            BiFunction<String, Map<String, ? extends Object>, y2mam_2<?>> handler) {
        new MethodChannel(messenger, name).setMethodCallHandler((call, result) ->
                handler.apply(call.method, call.arguments()).s8iy(task -> {
                    if (task.mi()) {
                        result.error(StringDecoder.decode(new byte[]{}, new byte[]{}), task.gyyyttggm().getMessage(), null);
                    } else if (task.s288() == null) {
                        // the plugins answer null for a method they do not know (Unit for one with no value)
                        result.notImplemented();
                    } else {
                        result.success(task.s288() == Unit.INSTANCE ? null : task.s288());
                    }
                    return null;
                }));
    }
}
