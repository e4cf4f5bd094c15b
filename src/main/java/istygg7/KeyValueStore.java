/*
 * Reads and writes long and int values in a private SharedPreferences file named after this class,
 * opened through the app context from AppFacade on each call; isSetupDone checks whether one
 * stored long is positive.
 */
package istygg7;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics2.AppFacade;
import strings.StringDecoder;

/** Values kept in the app's own preferences file. */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /**
     * The long default is narrowed with a cast, so a default outside the int range wraps, e.g.
     * 4294967297L becomes 1.
     */
    public static int getInt(String key, long defaultValue) {
        return prefs().getInt(key, (int) defaultValue);
    }

    public static void putIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean isSetupDone() {
        // A missing key reads as 0L, so this stays false until a positive value is stored.
        return getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) > 0;
    }

    private static SharedPreferences prefs() {
        return AppFacade.getContext().getSharedPreferences(KeyValueStore.class.getName(), Context.MODE_PRIVATE);
    }
}
