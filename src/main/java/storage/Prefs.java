package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics2.AppFacade;

/** The mode counters and the app version they were counted for, each in its own preferences file. */
public final class Prefs {

    private Prefs() {
    }

    public static SharedPreferences getPrefs() {
        return open(Prefs.class.getName());
    }

    public static SharedPreferences.Editor editPrefs() {
        return getPrefs().edit();
    }

    public static SharedPreferences getVersionPrefs() {
        return open(AppVersion.class.getName());
    }

    public static SharedPreferences.Editor editVersionPrefs() {
        return getVersionPrefs().edit();
    }

    private static SharedPreferences open(String name) {
        return AppFacade.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
