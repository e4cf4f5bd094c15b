// Stands in for the Alipay security SDK's storage check (not served): whether external storage is mounted.
package storage;

import android.os.Environment;

public class StorageChecker {
    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
