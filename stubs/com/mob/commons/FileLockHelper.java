// Stand-in for the vendor SDK's cross-process lock helper (com.mob.commons.FileLockHelper): lock files under the
// app's files dir; runLocked answers whether the lock was taken and the section ran. mapLock and listLock are the
// monitors the remote config notifies when new values are in.
package com.mob.commons;

import com.mob.MobSDK;
import com.mob.tools.utils.FileLocker;

import java.io.File;

public class FileLockHelper {
    public static final String initLock = "init.lock";
    public static final String cacheLockName = "cache.lock";
    public static final Object mapLock = new Object();
    public static final Object listLock = new Object();

    public static File openLock(String name) {
        return new File(new File(MobSDK.getContext().getFilesDir(), "locks"), name);
    }

    public static boolean runLocked(File file, FileLockCallback callback) {
        FileLocker locker = new FileLocker(file);
        synchronized (FileLockHelper.class) {
            if (!locker.lock()) {
                return false;
            }
            try {
                callback.onLocked(locker);
                return true;
            } finally {
                locker.release();
            }
        }
    }
}
