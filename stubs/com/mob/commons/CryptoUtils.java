// Stand-in for the vendor SDK's string helpers (com.mob.commons.CryptoUtils): the look-ups hand the text back as it
// stands; the instance keeps the listeners told when a remote-config fetch ends.
package com.mob.commons;

import java.util.concurrent.CopyOnWriteArrayList;

public class CryptoUtils {
    private static final CryptoUtils instance = new CryptoUtils();
    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

    public static CryptoUtils getInstance() {
        return instance;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }

    public static String transform(String s) {
        return s;
    }

    public static String decodeText(String s) {
        return s;
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    void notifyState(boolean success, boolean isPolling, long backoffMs) {
        for (StateListener l : listeners) {
            l.onStateChanged(success, isPolling, backoffMs);
        }
    }
}
