/*
 * Reads string settings from a private preferences file named after this class's full name, using
 * the application context from AppFacade so callers need no Context.
 */
package app.data;

import android.content.Context;

import app.analytics2.AppFacade;

/** The app's settings for the remote settings client. */
public final class Preferences {
    public static final Preferences INSTANCE = new Preferences();

    private Preferences() {
    }

    public static String getString(String key, String defaultValue) {
        return AppFacade.getContext().getSharedPreferences(Preferences.class.getName(), Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
