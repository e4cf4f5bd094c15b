package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Cached checks whether a package is installed and enabled.
 */
@Deprecated
public class AppEnabledChecker {

    public static Map<String, Boolean> installedCache = new HashMap<>(100);
    public static Map<String, Boolean> enabledCache = new HashMap<>(100);
    public static Map<String, Integer> sizeCache = new HashMap<>(100);

    /**
     * Whether the package is installed, based on the cached lookup.
     *
     * @return true when installed
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        isPackageEnabled(context, packageName);
        Boolean installed = installedCache.get(packageName);
        return installed == null ? false : installed;
    }

    /**
     * Whether the package is installed and enabled; the first lookup fills the caches.
     *
     * @return true when installed and enabled
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        if (!installedCache.containsKey(packageName)) {
            try {
                ApplicationInfo ai = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
                installedCache.put(packageName, true);
                enabledCache.put(packageName, ai.enabled);
                return ai.enabled;
            } catch (Throwable e) {
                installedCache.put(packageName, false);
                enabledCache.put(packageName, false);
            }
        } else {
            Boolean installed = installedCache.get(packageName);
            Boolean enabled = enabledCache.get(packageName);
            return installed != null && installed && enabled != null && enabled;
        }
        return false;
    }
}
