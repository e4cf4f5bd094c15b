// Stand-in for the older Bugly SDK's logger (not served in this shape): writes to the Android log.
package util;

import android.util.Log;

public final class ConfigReader {
    public static boolean log(String format, Object... args) {
        Log.i("", String.format(format, args));
        return true;
    }
}
