// Stands in for the Flutter embedding's BinaryMessenger (obfuscated copy); the engine's DartExecutor implements it.
package o7t2t2;

import messaging.MessageChannel;

public interface y2ay_2 extends MessageChannel {
}
