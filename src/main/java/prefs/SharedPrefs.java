/*
 * Wraps the SPUtils store of a given name with typed getters and setters. Each getInstance call
 * builds a new wrapper. Getters return the supplied default when the key has no stored value.
 */
package prefs;

import com.blankj.utilcode.util.SPUtils;

/** Named preferences, handed on to utilcode's SPUtils. */
public final class SharedPrefs {
    private final SPUtils prefs;

    private SharedPrefs(SPUtils prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs getInstance(String name) {
        return new SharedPrefs(SPUtils.getInstance(name));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // SPUtils.put is overloaded, and the static type of value picks its boolean variant.
        prefs.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.put(key, value);
    }
}
