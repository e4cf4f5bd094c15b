// Stands in for the Flutter embedding's MessageCodec (renamed copy).
package messaging;

public interface MessageCodec<T> extends io.flutter.plugin.common.MessageCodec<T> {
}
