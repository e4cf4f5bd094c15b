/*
 * Thin static layer over the application context's private SharedPreferences, used by PrefsService
 * for every read and write. Each call reopens the named file through getPrefs. Single-value writes
 * use apply, which updates memory at once and writes to disk in the background. putBundle and
 * putMap put all their entries through one editor and commit it, so the write is synchronous and
 * lands as one change.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrefsStore {

    public static long getLong3(Context context, String name, String key, long def) {
        return getPrefs(context, name).getLong(key, def);
    }

    /**
     * Returns the stored set itself, or null when the key is missing.
     */
    public static Set<String> getStringSet(Context context, String name, String key) {
        return getPrefs(context, name).getStringSet(key, (Set) null);
    }

    public static Map<String, ?> getAll3(Context context, String name) {
        return getPrefs(context, name).getAll();
    }

    public static void putString(Context context, String name, String key, String value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Only Integer, String, Long, Float and Boolean values are written; other Bundle values, such
     * as lists, are skipped without error. The commit result is ignored.
     */
    public static void putBundle(Context context, String name, Bundle bundle) {
        Editor editor = getPrefs(context, name).edit();
        Set keys = bundle.keySet();
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }

        editor.commit();

    }

    public static void remove(Context context, String name, String key) {
        Editor editor = getPrefs(context, name).edit();
        editor.remove(key);
        editor.apply();

    }

    public static void putFloat(Context context, String name, String key, float value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putFloat(key, value);
        editor.apply();

    }

    public static void putLong(Context context, String name, String key, long value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public static void clear(Context context, String name) {
        Editor editor = getPrefs(context, name).edit();
        editor.clear();
        editor.apply();

    }

    public static void putInt(Context context, String name, String key, int value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public static void putStringSet(Context context, String name, String key, Set<String> value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putStringSet(key, value);
        editor.apply();

    }

    public static int getInt3(Context context, String name, String key, int def) {
        return getPrefs(context, name).getInt(key, def);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        Editor editor = getPrefs(context, name).edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

    public static String getString3(Context context, String name, String key, String def) {
        return getPrefs(context, name).getString(key, def);
    }

    public static boolean getBoolean3(Context context, String name, String key, boolean def) {
        return getPrefs(context, name).getBoolean(key, def);
    }


    /**
     * Uses private mode, whereas PrefsHelper opens the same file names in multi-process mode for
     * the client's fallback reads.
     */
    public static final SharedPreferences getPrefs(Context context, String name) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Follows the same type rules as putBundle, except that a null value reaches putString(key,
     * null), which SharedPreferences treats as a removal: {"a": null} deletes "a". Keys must be
     * Strings, or the cast throws ClassCastException.
     */
    public static void putMap(Context context, String name, Map values) {
        Editor editor = getPrefs(context, name).edit();
        Iterator iterator = values.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = values.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String || value == null) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }

        editor.commit();

    }

    public static float getFloat2(Context context, String name, String key, float def) {
        return getPrefs(context, name).getFloat(key, def);
    }

    public static boolean contains2(Context context, String name, String key) {
        return getPrefs(context, name).contains(key);
    }

}
