// Stands in for the Flutter embedding's EventChannel (renamed copy).
package messaging;

public class EventChannel extends io.flutter.plugin.common.EventChannel {
    public EventChannel(MessageChannel messenger, String name) {
        super(messenger, name);
    }
}
