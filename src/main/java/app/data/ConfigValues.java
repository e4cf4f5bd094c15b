/*
 * Passes a key and default straight to the shared metrics object's getLong; the context argument
 * is ignored.
 */
package app.data;

import android.content.Context;

import app.startup.hooks.Metrics;

/** Numbers from the remote configuration. */
public final class ConfigValues {
    public static final ConfigValues INSTANCE = new ConfigValues();

    private ConfigValues() {
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return Metrics.METRICS.getLong(key, defaultValue);
    }
}
