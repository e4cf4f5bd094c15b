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
    public static boolean hasValue(String s) {
        return UrlLauncher.isDeepLink(s);
    }

    /**
     * Delegates to {@link ProcessInfo#getProcessName()}.
     *
     * @return result of the delegate
     */
    public static String getSessionId() {
        return ProcessInfo.getProcessName();
    }

    /**
     * Delegates to {@link UrlLauncher#openUrlInApp(Context, String, boolean, int, int)}.
     *
     * @return result of the delegate
     */
    public static boolean checkGate(Context context, String value, boolean b, int i, int id) {
        return UrlLauncher.openUrlInApp(context, value, b, i, id);
    }
}
