package app.util2;

import android.content.Context;

import app.runtime.ProcessInfo;

/**
 * Legacy entry points that delegate to {@link UrlLauncher} and {@link ProcessInfo}.
 */
@Deprecated
public class LegacyFacade {

    /**
     * Delegates to {@link UrlLauncher#isDeepLink(String)}.
     *
     * @param s value to check
     * @return result of the delegate
     */
    public static boolean isDeepLink(String s) {
        return UrlLauncher.isDeepLink(s);
    }

    /**
     * Delegates to {@link ProcessInfo#getProcessName()}.
     *
     * @return result of the delegate
     */
    public static String getProcessName() {
        return ProcessInfo.getProcessName();
    }

    /**
     * Delegates to {@link UrlLauncher#openUrlInApp(Context, String, boolean, int, int)}.
     *
     * @return result of the delegate
     */
    public static boolean openUrlInApp(Context context, String url, boolean newTask, int colorAttr, int shapeAttr) {
        return UrlLauncher.openUrlInApp(context, url, newTask, colorAttr, shapeAttr);
    }
}
