// Stands in for the Chaos JS-bridge library's BridgeMode (not served): how queued messages reach page JS.
package com.chaos.library;

import java.util.LinkedList;

public abstract class BridgeMode {
    public abstract void onNativeNotifyEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<NotifyMessage> messages);

    public abstract void onNativeToEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<ResultMessage> messages);
}
