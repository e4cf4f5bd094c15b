/*
 * Keeps long timestamps in a private preferences file named after this class, apart from other
 * preference files; each call reopens the file through the given context.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Timestamps of the interval gates, in their own preferences file. */
public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply makes the value visible in memory at once but writes it to disk in the background.
        prefs(context).edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefsStore.class.getName(), Context.MODE_PRIVATE);
    }
}
