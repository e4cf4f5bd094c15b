/*
 * Connects an EventChannel stream to MainActivity's shared static sink: subscribing stores
 * Flutter's sink, and cancelling clears it to null.
 */
package defPackage;

import messaging.EventChannel;

public final class ListenerAdapter implements EventChannel.StreamHandler {
    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        MainActivity.listenerHolder.setListener(sink);
    }

    @Override
    public void onCancel(Object arguments) {
        MainActivity.listenerHolder.setListener(null);
    }
}
