package app.tracking2;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept in a preference file, each key under a common prefix. */
public class BaseSettings {
    public final SharedPreferences prefs;
    public final String prefix;
    public final boolean secondaryProcess;

    public BaseSettings(Context context, String name, String prefix, boolean secondaryProcess) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.prefix = prefix;
        this.secondaryProcess = secondaryProcess;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(prefix + key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(prefix + key, defaultValue);
    }
}
