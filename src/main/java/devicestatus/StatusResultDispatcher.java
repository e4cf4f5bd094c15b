/*
 * Keeps one device-status verdict, persists it in SharedPreferences and pushes it to registered
 * StateListeners on the main thread. A true verdict is final: later publishes are ignored and the
 * listener list is cleared.
 */
package devicestatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.GuardedBy;

import java.util.ArrayList;
import java.util.List;

import app.broadcast.StateListener;

/**
 * 状态检测结果调度器。
 */
public final class StatusResultDispatcher {

    @GuardedBy("this")
    public final List<StateListener> listeners = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile Boolean cachedResult;

    @AnyThread
    public void publishResult(Context context, boolean result, ResultListener resultListener) {
        synchronized (this) {
            // A result is accepted only when nothing is cached, or when a cached false meets a new
            // true. A cached true, or false followed by false, returns with no notification or
            // write.
            if (cachedResult != null && (cachedResult || !result)) {
                return;
            }
            cachedResult = result;
            for (StateListener listener : listeners) {
                notifyOnMainThread(listener, cachedResult);
            }
            // On true the result listener is told and all listeners are dropped, so they hear
            // nothing further.
            if (cachedResult) {
                resultListener.onResult();
                listeners.clear();
            }
            context.getSharedPreferences((""), Context.MODE_PRIVATE).edit().putBoolean((""), cachedResult).apply();
        }
    }

    /**
     * Restores a persisted verdict and notifies listeners. Returns false only when the stored
     * value is true, and true when nothing is stored or the stored value is false.
     */
    public boolean loadCachedResult(Context context) {
        SharedPreferences prefs = context.getSharedPreferences((""), Context.MODE_PRIVATE);
        if (prefs.contains((""))) {
            synchronized (this) {
                cachedResult = prefs.getBoolean((""), false);
                for (StateListener listener : listeners) {
                    notifyOnMainThread(listener, cachedResult);
                }
                if (cachedResult) {
                    listeners.clear();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called while holding the dispatcher lock. Off the main thread the notification is posted, so
     * it runs later on the main thread rather than inside the lock.
     */
    public void notifyOnMainThread(StateListener listener, boolean value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onChanged(value);
        } else {
            mainHandler.post(() -> notifyListener(listener, value));
        }
    }

    public static void notifyListener(StateListener listener, boolean value) {
        listener.onChanged(value);
    }

    public interface ResultListener {
        void onResult();
    }
}
