/*
 * Static entry point that forwards calls to implementations registered in TrackerHolder.
 * initialize or initSdk should run first. Each registers the DefaultAppInfo singleton as the
 * analytics object and fills it. Most getters then call TrackerHolder.getAnalytics() with no null
 * check, while isSdkInitialized reports whether one is set. Event dispatch, config values and
 * lookups go to an optional event listener or reporter, and fall back to doing nothing or
 * returning the caller's default when none is registered.
 */
package app.analytics2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import istygg7.DefaultAppInfo;
import app.lookup.LookupTable;
import app.tracking2.LegacyTracker;
import app.privacy2.PrivacyAgreement;
import app.tracking2.TrackerHolder;
import app.util2.CloseHelper;

import java.util.Locale;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 静态入口，转发到 TrackerHolder 中注册的实现。
 */
public class AppFacade {

    public interface StringCallback {
        void onString(String value);
    }

    public interface ResultCallback {
        void onResult(String key, Map<String, String> values);
    }

    
    /**
     * Registers the shared DefaultAppInfo instance and then fills it from the package context, so
     * every facade getter reads that same instance.
     */
    public static void initialize(Context context) {
        TrackerHolder.setAnalytics(DefaultAppInfo.getInstance());
        DefaultAppInfo.getInstance().initFromPackage(context);
    }
    
    
    /**
     * Same registration as initialize, but the instance is filled from the explicit channel, type,
     * first-run, name and version arguments instead of from the package.
     */
    public static void initSdk(
            Application application,
            int differentiatedChannelId,
            String appType,
            boolean firstRun,
            String appName,
            int versionCode,
            int appNameId
    ) {
        TrackerHolder.setAnalytics(DefaultAppInfo.getInstance());
        DefaultAppInfo.getInstance().initWithParams(
                application,
                differentiatedChannelId,
                appType,
                firstRun,
                appName,
                versionCode,
                appNameId
        );
    }
    /**
     * Events are dropped without error when no event listener is registered; otherwise the name,
     * code and bundle are passed on unchanged.
     */
    public static void dispatchEvent(String eventName, int code, Bundle bundle) {
        TrackerHolder.EventListener listener = TrackerHolder.getEventListener();
        if (listener == null) {
            return;
        }
        listener.onEvent(eventName, code, bundle);
    }


    public static Context getContext() {
        return TrackerHolder.getAnalytics().getContext();
    }

    public static Application getApplication() {
        return TrackerHolder.getAnalytics().getApplication();
    }

    public static void registerHandler(TrackerHolder.Callback callback) {
        TrackerHolder.addCallback(callback);
    }


    public static String getRegion() {
        return TrackerHolder.getAnalytics().getOsVersion();
    }


    public static String getPackageName() {
        return TrackerHolder.getAnalytics().getBrand();
    }

    public static String getAppName() {
        return TrackerHolder.getAnalytics().getAppName();
    }

    public static String getBuildVersion() {
        return TrackerHolder.getAnalytics().getDeviceId();
    }



    public static long getStartTime() {
        return TrackerHolder.getAnalytics().getStartTime();
    }

    public static String getDeviceId() {
        return TrackerHolder.getAnalytics().getModel();
    }

        /**
         * Looper.myLooper() returns null on a thread that has no Looper, so such threads report
         * false, as does every thread other than the main one.
         */
        public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static String getManufacturer() {
        return TrackerHolder.getAnalytics().getManufacturer();
    }

    public static long getInstallTime() {
        return TrackerHolder.getAnalytics().getTotalMemory();
    }

    public static long getUptime() {
        return TrackerHolder.getAnalytics().getUptime();
    }

    
    public static long getDuration() {
        return TrackerHolder.getAnalytics().getTotalStorage();
    }

        public static String getToken() {
        return TrackerHolder.getAnalytics().getVersionName();
    }

        public static boolean isDebug() {
        return TrackerHolder.getAnalytics().isDebug();
    }

        /**
         * Always returns null, so every caller must handle a null tracker.
         */
        public static LegacyTracker getUserProfile() {
        return null;
    }

        public static List<String> getSupportedAbis() {
        return TrackerHolder.getAnalytics().getSupportedAbis();
    }

        public static String getNetworkType() {
        return TrackerHolder.getAnalytics().getNetworkType();
    }

        public static int getVersionCode() {
        return TrackerHolder.getAnalytics().getVersionCode();
    }

        public static boolean isMainProcess() {
        return TrackerHolder.getAnalytics().isMainProcess();
    }

        public static int getTargetSdk() {
        return TrackerHolder.getAnalytics().getTargetSdk();
    }

    
    public static int getProcessId() {
        return TrackerHolder.getAnalytics().getProcessId();
    }

    
    public static String getChannelId2() {
        return TrackerHolder.getAnalytics().getChannelId();
    }


            public static long getAppStartTime() {
        return TrackerHolder.getAnalytics().getAppStartTime();
    }

    public static String getAppId() {
        return TrackerHolder.getAnalytics().getAppId();
    }

    public static boolean isValid() {
        return TrackerHolder.getAnalytics().isValid();
    }

    public static boolean isTestMode() {
        return TrackerHolder.getAnalytics().isEmulator();
    }

    public static boolean isProxy() {
        return TrackerHolder.getAnalytics().isProxy();
    }

    /**
     * Compares only the country part of the default locale with that of Locale.CHINA ("CN").
     * Locale.US gives "US" and returns true, and a locale with no country also returns true.
     */
    public static boolean isRestrictedRegion() {
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    /**
     * The only getter here that tolerates a missing analytics object; the others dereference it
     * directly.
     */
    public static boolean isSdkInitialized() {
        return TrackerHolder.getAnalytics() != null;
    }

    /**
     * Needs the analytics object to be set, since the context handed to the privacy check comes
     * from getContext().
     */
    public static boolean isAppReady() {
        return PrivacyAgreement.provider.getInstance().isPrivacyAgreementAgreed(getContext());
    }

    public static boolean isSdkReady() {
        return LookupTable.isEnabled();
    }

    public static String getAppKey() {
        return TrackerHolder.getAnalytics().getApkChannel();
    }

    

    
    /**
     * With no reporter the fallback is returned as is, e.g. getConfigValue("k", "d") yields "d".
     * With a reporter, the reporter decides and receives the same fallback.
     */
    public static String getConfigValue(String key, String fallback) {
        TrackerHolder.Reporter reporter = TrackerHolder.getReporter();
        return reporter != null ? reporter.getValue(key, fallback) : fallback;
    }

    
    /**
     * Without a reporter nothing happens and rulesCallback is never invoked, so callers must not
     * wait on it.
     */
    public static void lookupWithCallback(AppFacade.ResultCallback rulesCallback, String... overrideKeys) {
        TrackerHolder.Reporter reporter = TrackerHolder.getReporter();
        if (reporter != null) {
            reporter.lookupWithCallback(rulesCallback, overrideKeys);
        }
    }

    
    /**
     * Forwards to the reporter's track method; as with lookupWithCallback, the callback is never
     * invoked when no reporter is registered.
     */
    public static void requestValues(AppFacade.StringCallback rulesCallback, String... overrideKeys) {
        TrackerHolder.Reporter reporter = TrackerHolder.getReporter();
        if (reporter != null) {
            reporter.track(rulesCallback, overrideKeys);
        }
    }
    /**
     * A registered reporter takes precedence. Otherwise the key is read from a properties file in
     * the app's assets, and a missing file, a read error or an absent key all give defaultValue.
     */
    public static String readAssetProperty(String fileName, String key, String defaultValue) {
        TrackerHolder.Reporter reporter = TrackerHolder.getReporter();
        if (reporter != null) {
            return reporter.lookup(fileName, key, defaultValue);
        }
        // 没有注册实现时从 assets 中的 properties 文件读取
        InputStream stream = null;
        try {
            stream = getContext().getAssets().open(fileName);
            Properties properties = new Properties();
            // Properties.load(InputStream) decodes the file as ISO-8859-1, so non-Latin characters
            // in values need unicode escapes.
            properties.load(stream);
            return properties.getProperty(key, defaultValue);
        } catch (IOException ex) {
            return defaultValue;
        } finally {
            // Runs on every path through the try, including the IOException return, so the asset
            // stream is always handed to closeQuietly.
            CloseHelper.closeQuietly(stream);
        }
    }


}
