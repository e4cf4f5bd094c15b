/*
 * Implements AppContext for the crash handler, leaving only the channel text to the subclass,
 * which getDescription and getPluginState both return. Version name and code come from the package
 * manager and the debug flag from the application info, while several answers are fixed: no token
 * or user id, reporter and enabled both false, notifications on, and a store validator that
 * rejects every source. application must be set before any method that reads it, or that call
 * throws NullPointerException.
 */
package app.crash3;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import app.crash.CrashReport;
import app.crashstate.CrashState;
import app.resource.AppContext;
import app.verify.Validator;

/** The app's crash settings: its plugins and the facts a report carries; the app supplies its channel info. */
public abstract class PluginSupport implements AppContext {
    /**
     * Plugins in the order they were added; getRules hands out this same mutable list.
     */
    public final List<CrashPlugin> rules = new ArrayList<>();
    public Application application;

    public abstract String getChannelInfo();

    public void addHandler(CrashHandler handler) {
        rules.add(handler);
    }

    @Override
    public List<CrashPlugin> getRules() {
        return rules;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getName() {
        return application.getPackageName();
    }

    @Override
    public String getDescription() {
        return getChannelInfo();
    }

    @Override
    public String getLabel() {
        return packageInfo().versionName;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public int getCount() {
        return packageInfo().versionCode;
    }

    @Override
    public boolean isReporterEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Validator getStore() {
        return source -> false;
    }

    @Override
    public boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isNotifyEnabled() {
        return true;
    }

    private PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            // A failed lookup yields an empty PackageInfo, so the label becomes null and the count
            // 0 instead of an exception.
            return new PackageInfo();
        }
    }

    public static String getChannelName(CrashReport.Config config) {
        return config.getChannelId();
    }

    public static String getMetaValue(CrashReport.Config config) {
        return config.getSessionId();
    }

    public static String getPluginState(AppContext appContext) {
        return appContext instanceof PluginSupport ? ((PluginSupport) appContext).getChannelInfo() : null;
    }

    public static String getPluginExtras(AppContext appContext) {
        // Ignores the argument and returns the key generated once for this process.
        return CrashState.getSessionKey();
    }
}
