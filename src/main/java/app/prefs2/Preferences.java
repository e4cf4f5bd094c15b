/*
 * Static access to two SharedPreferences files, both opened through PrefsHelper with the context
 * from AppFacade. The primary file's name is the process name plus a decoded suffix, so each
 * process gets its own primary file. The secondary name is decoded on every call. Each save method
 * obtains a fresh editor, puts one value and calls apply, which updates memory at once and writes
 * to disk asynchronously. Each getter returns the supplied default when the key is absent.
 */
package app.prefs2;

import android.content.SharedPreferences;

import app.analytics2.AppFacade;
import app.prefs.PrefsHelper;
import strings.StringDecoder;

public class Preferences {
    /**
     * This name is fixed at class initialisation, so the process name is read only once per
     * process.
     */
    public final static String defaultPrefsName = KeyProvider.getProcessName() +
            StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = getPrimaryPrefEditor();
        editor.putLong(key, value);
        editor.apply();
    }
    /**
     * Android throws ClassCastException if a key saved here as an int is later read with a long
     * getter, so each key must keep a single type.
     */
    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPrimaryPrefEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveLongSecondary(String key, long value) {
        SharedPreferences.Editor editor = getSecondaryPrefEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void saveBooleanPrimary(String key, boolean value) {
        SharedPreferences.Editor editor = getPrimaryPrefEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveBooleanSecondary(String key, boolean value) {
        SharedPreferences.Editor editor = getSecondaryPrefEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static long getLongSecondary(String key, long def) {
        SharedPreferences prefs = getSecondaryPrefs();
        return prefs.getLong(key, def);
    }

    public static boolean getBooleanSecondary(String key, boolean def) {
        SharedPreferences prefs = getSecondaryPrefs();
        return prefs.getBoolean(key, def);
    }

    /**
     * Reads the primary file.
     */
    public static long getLong7(String key, long def) {
        SharedPreferences prefs = getPrimaryPrefs();
        return prefs.getLong(key, def);
    }

    public static boolean getBoolean3(String key, boolean def) {
        SharedPreferences prefs = getPrimaryPrefs();
        return prefs.getBoolean(key, def);
    }

    public static int getInt7(String key, int def) {
        SharedPreferences prefs = getPrimaryPrefs();
        return prefs.getInt(key, def);
    }

    /**
     * AppFacade must already hold a context before any method here runs, because every read and
     * write resolves the file through this path.
     */
    public static SharedPreferences getPrimaryPrefs() {
        return PrefsHelper.getPrefs(AppFacade.getContext(), defaultPrefsName);
    }

    public static SharedPreferences.Editor getPrimaryPrefEditor() {
        return PrefsHelper.getPrefs(AppFacade.getContext(), defaultPrefsName).edit();
    }

    public static SharedPreferences getSecondaryPrefs() {
        return PrefsHelper.getPrefs(AppFacade.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static SharedPreferences.Editor getSecondaryPrefEditor() {
        return PrefsHelper.getPrefs(AppFacade.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})).edit();
    }

    /**
     * Only stages the value on the given editor; nothing is saved until the caller calls apply or
     * commit on it.
     */
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }
}
