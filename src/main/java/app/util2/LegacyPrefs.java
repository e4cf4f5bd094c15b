/*
 * Reads and writes boolean and string preferences in one private SharedPreferences file. Writes
 * use apply, so they take effect in memory at once and reach disk later, with no failure reported.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public final class LegacyPrefs {

    private LegacyPrefs() {
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // The file is named after the fully qualified class name, so renaming or moving the class
        // switches to a new, empty file.
        return context.getSharedPreferences(LegacyPrefs.class.getName(), Context.MODE_PRIVATE);
    }
}
