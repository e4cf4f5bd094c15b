package results;

import io.flutter.plugin.common.EventChannel;

/** Sends one result to a Dart event stream. */
public final class ResultSender {
    public static void sendBoolean(EventChannel.EventSink sink, boolean value) {
        sink.success(value);
    }
}
