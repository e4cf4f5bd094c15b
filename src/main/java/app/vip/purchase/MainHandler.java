/*
 * Moves runnables onto the Android main thread through one Handler, which is bound to the main
 * Looper when the class loads.
 */
package app.vip.purchase;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton wrapper around the main-thread handler.
 */
public final class MainHandler {

    public static final MainHandler INSTANCE = new MainHandler();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * delayMs is in milliseconds, counted from this call.
     */
    public final void postDelayed(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }
}
