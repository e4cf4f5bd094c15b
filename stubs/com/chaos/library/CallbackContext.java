// Stands in for the Chaos JS-bridge library's CallbackContext (not served): sends the result of one call back through
// the queue.
package com.chaos.library;

public class CallbackContext {
    public final String callbackId;
    private final NativeToEngineQueue queue;

    public CallbackContext(String callbackId, NativeToEngineQueue queue) {
        this.callbackId = callbackId;
        this.queue = queue;
    }

    public void sendPluginResult(PluginResult result) {
        if (queue != null) {
            queue.addResult(new ResultMessage(callbackId, result));
        }
    }
}
