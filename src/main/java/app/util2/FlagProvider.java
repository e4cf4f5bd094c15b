package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Whether the app still runs the version it was first installed with. */
public final class FlagProvider {

    private FlagProvider() {
    }

    public static boolean isFirstInstalledVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
