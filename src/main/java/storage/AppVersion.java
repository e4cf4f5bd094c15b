/*
 * Reads the installed app's version code as a long from the package manager, using the app-wide
 * context; a failed lookup throws NameNotFoundException.
 */
package storage;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import app.analytics2.AppFacade;

public final class AppVersion {

    private AppVersion() {
    }

    public static long current() throws PackageManager.NameNotFoundException {
        Context context = AppFacade.getContext();
        return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
    }
}
