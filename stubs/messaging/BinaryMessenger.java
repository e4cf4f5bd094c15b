// Stands in for the Flutter embedding's BinaryMessenger (renamed copy); the engine's DartExecutor implements it.
package messaging;

public interface BinaryMessenger extends MessageChannel {
}
