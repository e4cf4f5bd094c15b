/*
 * Resolves a display label and an icon for an installed package through PackageManager. When a
 * lookup fails it falls back to a stored record value, the package name, or null.
 */
package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppInfoHelper {

    /**
     * Prefers the record's non-empty bundleKey; otherwise it asks PackageManager for the label and
     * returns packageName itself if the package is missing or any exception occurs. appRecord must
     * be non-null, since its field is read before the try.
     */
    public static CharSequence getAppLabel(Context context, String packageName, dalmetor.InstalledAppRecord appRecord) {
        if (!TextUtils.isEmpty(appRecord.bundleKey)) {
            return appRecord.bundleKey;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(appInfo);
        } catch (Exception e) {
            return packageName;
        }
    }

    /**
     * Returns null instead of throwing when the package is not installed or the lookup fails.
     */
    @Nullable
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }
}
