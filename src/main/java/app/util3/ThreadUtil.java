/*
 * Runs a Callable on the main thread: directly if the caller is already there, otherwise by
 * posting it through the Bolts UI executor.
 */
package app.util3;

import android.os.Looper;

import java.util.concurrent.Callable;

import bolts.Task;

public class ThreadUtil {
    /**
     * On the main thread exceptions are swallowed. Off it, the call is queued and this method
     * returns at once without waiting, and the resulting Task is discarded.
     */
    public static void runSafely(Callable action) {
        if (ThreadUtil.isMainThread()) {
            try {
                action.call();
            }
            catch (Exception e) {
                // failures are ignored
            }
        } else {
            Task.call(action, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Compares loopers; a thread without a looper gets null and so counts as not main.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
