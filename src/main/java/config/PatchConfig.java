/*
 * Keeps one boolean under the key "enabled" in private preferences named after this class, shared
 * by the whole process.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/** Persisted switch for hot patching. */
public final class PatchConfig {
    private static volatile PatchConfig instance;
    private final SharedPreferences preferences;

    private PatchConfig(Context context) {
        preferences = context.getSharedPreferences(PatchConfig.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's application context is
     * kept, never an Activity passed in.
     */
    public static PatchConfig get(Context context) {
        if (instance == null) {
            synchronized (PatchConfig.class) {
                if (instance == null) {
                    instance = new PatchConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        // apply writes to disk in the background, so this returns before the value is saved.
        preferences.edit().putBoolean("enabled", enabled).apply();
    }
}
