/*
 * Keeps a shared registry of one-shot result callbacks keyed by string, which dispatch removes and
 * invokes.
 */
package app.bridge2;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.ErrorLogger;

public final class ResultCallbacks {

    /**
     * A concurrent map, so callbacks can be registered and dispatched from different threads
     * without external locking.
     */
    public static final Map<String, ResultCallback> callbacks = new ConcurrentHashMap();
    public static long lastRequestId = -1;

    public interface ResultCallback {
        void onResult(int resultCode, String data, Bundle extras);
    }

    // Each callback is removed on dispatch, so it fires at most once.
    public static void dispatch(String key, int resultCode, String data, Bundle extras) {
        // remove is atomic, so if two dispatches race on one key, only one of them gets the
        // callback; an unknown key does nothing.
        ResultCallback callback = callbacks.remove(key);
        if (callback != null) {
            // Any Throwable from the callback is logged and swallowed, so dispatch never throws
            // into its caller.
            try {
                callback.onResult(resultCode, data, extras);
            } catch (Throwable e) {
                ErrorLogger.logException(e);
            }

        }

    }

}
