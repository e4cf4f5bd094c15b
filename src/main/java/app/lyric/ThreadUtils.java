/*
 * Tells whether the caller is on the Android main looper's thread.
 */
package app.lyric;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
