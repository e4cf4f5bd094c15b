// Stands in for the Chaos JS-bridge library's NativeToEngineQueue (not served): hands notify and result messages to
// every bridge mode added.
package com.chaos.library;

import com.chaos.library.engine.ChaosEngine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NativeToEngineQueue {
    private final ChaosEngine engine;
    private final List<BridgeMode> modes = new ArrayList<>();

    public NativeToEngineQueue(ChaosEngine engine) {
        this.engine = engine;
    }

    public ChaosEngine getEngine() {
        return engine;
    }

    public void addBridgeMode(BridgeMode mode) {
        modes.add(mode);
    }

    public void notifyEngine(NotifyMessage message) {
        LinkedList<NotifyMessage> messages = new LinkedList<>();
        messages.add(message);
        for (BridgeMode mode : modes) {
            mode.onNativeNotifyEngineMessageAvailable(this, messages);
        }
    }

    public void addResult(ResultMessage message) {
        LinkedList<ResultMessage> messages = new LinkedList<>();
        messages.add(message);
        for (BridgeMode mode : modes) {
            mode.onNativeToEngineMessageAvailable(this, messages);
        }
    }
}
