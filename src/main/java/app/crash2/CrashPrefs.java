/*
 * Wraps SharedPreferences files whose file and key names are decoded at run time, holding crash
 * handling state: a flag, a timestamp, a counter, typed getters and setters for caller-chosen
 * keys, and a key and value pair that also keeps the pair it replaced. Some writers use commit,
 * which blocks until the data is on disk, while others use apply, which updates memory at once and
 * writes in the background; reads in this process see either change immediately.
 */
package app.crash2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import static strings.StringDecoder.decode;

public final class CrashPrefs {

    /**
     * Ignores the context and any stored preference and returns true every time.
     */
    public static boolean isEnabled(Context context) {
        return true;
    }

    @SuppressLint("ApplySharedPref")
    public static void setFlag(Context context, boolean flag) {
        // commit writes before returning; its success result is discarded.
        context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
            Context.MODE_PRIVATE)
            .edit()
            .putBoolean(decode(new byte[]{}, new byte[]{}), flag)
            .commit();
    }

    public static void commitLong(Context context, long timestamp) {
        SharedPreferences.Editor editor = context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
            Context.MODE_PRIVATE).edit();
        editor.putLong(decode(new byte[]{}, new byte[]{}), timestamp);
        editor.commit();
    }

    public static long getTimestamp(Context context) {
        // Returns 0 until a timestamp has been stored.
        return getLongPref(context, decode(new byte[]{}, new byte[]{}), 0L);
    }

    // ===== Counter =====

    public static void incrementCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first call stores 1.
        int count = prefs.getInt(decode(new byte[]{}, new byte[]{}), 0);
        prefs.edit().putInt(decode(new byte[]{}, new byte[]{}), count + 1).apply();
    }

    public static int getCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return prefs.getInt(decode(new byte[]{}, new byte[]{}), 0);
    }

    public static void clearKey(Context context) {
        context.getSharedPreferences(decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE)
            .edit().remove(decode(new byte[]{}, new byte[]{})).apply();
    }

    // ===== Long =====

    @android.annotation.SuppressLint("ApplySharedPref")
    public static void commitLongSync(Context context, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
            Context.MODE_PRIVATE).edit();
        editor.putLong(decode(new byte[]{}, new byte[]{}), value);
        editor.commit();
    }

    /**
     * Reads a long under a caller-given key; a value stored there with another type makes getLong
     * throw ClassCastException.
     */
    public static long getLongPref(Context context, String key, long default_) {
        return context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE)
                .getLong(key, default_);
    }

    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE)
                .edit()
                .putLong(key, value)
                .apply();
    }

    // ===== Int =====

    public static int getIntPref(Context context, String key, int default_) {
        return context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE)
                .getInt(key, default_);
    }

    public static void putIntPref(Context context, String key, int value) {
        context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .apply();
    }

    // ===== String 单值 =====

    public static String getStringPref(Context context, String key) {
        return context.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE)
                .getString(key, null);
    }

    // ===== 轮转字符串 + int =====

    public static boolean rotateStringAndInt(Context ctx, String key, int value) {
        SharedPreferences prefs = ctx.getSharedPreferences(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored key string decides the case: null or empty means nothing has been recorded
        // yet, and the new pair is written as is.
        String existingKey = prefs.getString(decode(new byte[]{}, new byte[]{}), null);

        boolean changed = false;

        if (TextUtils.isEmpty(existingKey)) {
            editor.putString(decode(new byte[]{}, new byte[]{}), key);
            editor.putInt(decode(new byte[]{}, new byte[]{}), value);
            changed = true;
        } else {
            // An absent stored int reads as -1 here, so passing -1 in that state counts as
            // unchanged.
            int existingValue = prefs.getInt(decode(new byte[]{}, new byte[]{}), -1);
            // Only the value is compared: with a and 3 stored, a call with b and 3 writes nothing
            // and returns false, while b and 4 writes the new pair and writes a and 3 as the
            // previous pair.
            if (value != existingValue) {
                editor.putString(decode(new byte[]{}, new byte[]{}), key);
                editor.putInt(decode(new byte[]{}, new byte[]{}), value);
                editor.putString(decode(new byte[]{}, new byte[]{}), existingKey);
                editor.putInt(decode(new byte[]{}, new byte[]{}), existingValue);
                changed = true;
            }
        }
        // apply runs even when nothing was put, which leaves the stored data as it was.
        editor.apply();
        return changed;
    }
}
