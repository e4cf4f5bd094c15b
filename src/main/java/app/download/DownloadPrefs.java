/*
 * Reads and writes download strings in a preferences file named after this class's full name, with
 * the storage itself done by app.prefs.PrefsStore.
 */
package app.download;

import android.content.Context;

import app.prefs.PrefsStore;

/** The preferences file of the downloads. */
public class DownloadPrefs {
    public static final String NAME = DownloadPrefs.class.getName();

    public static String getString(Context context, String key, String def) {
        return PrefsStore.getString3(context, NAME, key, def);
    }

    public static void putString(Context context, String key, String value) {
        PrefsStore.putString(context, NAME, key, value);
    }
}
