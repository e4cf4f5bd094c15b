package bridge;

import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import tgg2tg.y2mam_2;

/** A Flutter plugin whose methods are called by name with a map of arguments; the answer comes in a task. */
public interface PluginMethodHandler extends FlutterPlugin {
    y2mam_2<?> handleMethod(String method, Map<String, ? extends Object> arguments);
}
