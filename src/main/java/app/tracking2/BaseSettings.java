/*
 * Holds one settings namespace and reads its values from AppFacade's remote config. getInt falls
 * back to defaultValue when the key is missing or its trimmed value is not a whole int.
 */
package app.tracking2;

import android.content.Context;

import app.analytics2.AppFacade;

/** Remote settings of one namespace: each key is read from the app's remote config under name + prefix + key. */
public class BaseSettings {
    public final Context context;
    public final String name;
    public final String prefix;
    public final boolean secondaryProcess;

    public BaseSettings(Context context, String name, String prefix, boolean secondaryProcess) {
        this.context = context;
        this.name = name;
        this.prefix = prefix;
        this.secondaryProcess = secondaryProcess;
    }

    public String getString(String key, String defaultValue) {
        return AppFacade.getConfigValue(name + prefix + key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // Example: name "a", prefix "." and key "n" read "a.n". A value of " 7 " gives 7, while
        // "7.5" or "99999999999" gives the default.
        String value = AppFacade.getConfigValue(name + prefix + key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
