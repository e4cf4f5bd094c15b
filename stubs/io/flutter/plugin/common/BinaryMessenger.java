// Stands in for the Flutter embedding's BinaryMessenger; the engine's DartExecutor implements it.
package io.flutter.plugin.common;

import messaging.MessageChannel;

public interface BinaryMessenger extends MessageChannel {
}
