/*
 * A shared, lazily created instance copies three integers from a private preferences file named
 * after this class into Config's static limits. Each read uses the current Config value as its
 * default, so a key that was never stored leaves that limit unchanged.
 */
package app.download;

import android.content.Context;

import app.prefs.PrefsStore;

/** Loads the stored download limits into Config. */
public class DownloadSettings {
    public static final String NAME = DownloadSettings.class.getName();
    public static DownloadSettings instance;
    public final Context context;

    public DownloadSettings(Context context) {
        // Keeps the application context so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSettings(context);
        }
        return instance;
    }

    public void load() {
        Config.retryLimit = PrefsStore.getInt3(context, NAME, Config.KEY_ATTEMPTS, Config.retryLimit);
        Config.queueLimit = PrefsStore.getInt3(context, NAME, Config.KEY_SIZE, Config.queueLimit);
        Config.scanTimeout = PrefsStore.getInt3(context, NAME, Config.KEY_EXPIRES, Config.scanTimeout);
    }
}
