// Stand-in for the older Bugly SDK's file and context helpers (not served in this shape): lock files in the files folder.
package util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class ActionConstants {
    public static Context getAppContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        return app == null ? context : app;
    }

    public static boolean lockFile(Context context, String name, long timeoutMillis) {
        File lock = new File(context.getFilesDir(), name);
        try {
            if (lock.createNewFile()) {
                return true;
            }
            if (System.currentTimeMillis() - lock.lastModified() <= timeoutMillis) {
                return false;
            }
            return lock.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            return false;
        }
    }

    public static void unlockFile(Context context, String name) {
        new File(context.getFilesDir(), name).delete();
    }
}
