package app.install;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.download.manager.CacheCleaner;
import dalmetor.InstalledAppRecord;

/** Holds the plug-in install setup (its download manager) and the records of the packages looked up. */
public class InstallManager {
    public static final InstallManager INSTANCE = new InstallManager();
    public final Config config = new Config();
    public final Map<String, InstalledAppRecord> records = new HashMap<>();

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public synchronized void onRecordLoaded(Context context, InstalledAppRecord record) {
        records.put(record.packageName, record);
    }

    public static class Config {
        public final CacheCleaner downloadManager = new CacheCleaner();

        public CacheCleaner getDownloadManager() {
            return downloadManager;
        }

        // Whether the app may ask the system to install packages.
        public boolean isEnabled(Context context) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
    }
}
