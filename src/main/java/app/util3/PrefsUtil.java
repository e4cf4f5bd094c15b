/*
 * Thin int and long accessors over one private SharedPreferences file. Every method reopens that
 * file by name through getPrefs, and writes are committed asynchronously with apply.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static void putInt(Context context, String key, int value) {
        SharedPreferences p = PrefsUtil.getPrefs(context);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following getInt sees the new value even before it is persisted.
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences p = PrefsUtil.getPrefs(context);
        SharedPreferences.Editor editor = p.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultInt) {
        SharedPreferences p = PrefsUtil.getPrefs(context);
        return p.getInt(key, defaultInt);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences p = PrefsUtil.getPrefs(context);
        return p.getLong(key, defaultValue);
    }

    /**
     * Every helper goes through here, so all keys share one file name and private mode.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }
}
