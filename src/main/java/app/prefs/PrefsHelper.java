/*
 * Opens a named preferences file in multi-process mode from the application context, falling back
 * to the given context when that is null.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    // Mode 4 is Context.MODE_MULTI_PROCESS.
    public static final SharedPreferences getPrefs(Context context, String name) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        return appContext.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }
}
