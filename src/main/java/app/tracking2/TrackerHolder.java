/*
 * Holds process-wide static slots for the analytics app info, one event listener, a reporter and
 * options, plus a list of callbacks. Each setter replaces the object held, so the last one set
 * wins, and each getter returns null until its slot has been set. The slots are volatile, so a
 * value set on one thread is seen by the others. The callback list is copy-on-write, so it can
 * take additions while it is being read.
 */
package app.tracking2;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics2.AppFacade;

/** Holds the app-info, event listener, reporter and options that AppFacade forwards to. */
public final class TrackerHolder {
    public interface Analytics {
        Context getContext();

        Application getApplication();

        String getOsVersion();

        String getBrand();

        String getAppName();

        String getDeviceId();

        long getStartTime();

        String getModel();

        String getManufacturer();

        long getTotalMemory();

        long getUptime();

        long getTotalStorage();

        String getVersionName();

        boolean isDebug();

        List<String> getSupportedAbis();

        String getNetworkType();

        int getVersionCode();

        boolean isMainProcess();

        int getTargetSdk();

        int getProcessId();

        String getChannelId();

        long getAppStartTime();

        String getAppId();

        boolean isValid();

        boolean isEmulator();

        boolean isProxy();

        String getApkChannel();
    }

    /**
     * onEvent receives an event name, a numeric code and a Bundle of extras. Only one listener is
     * held at a time.
     */
    public interface EventListener {
        void onEvent(String eventName, int code, Bundle bundle);
    }

    public interface Callback {
    }

    public interface Options {
    }

    public interface Reporter {
        String getValue(String key, String fallback);

        void lookupWithCallback(AppFacade.ResultCallback callback, String... keys);

        void track(AppFacade.StringCallback callback, String... keys);

        String lookup(String fileName, String key, String fallback);
    }

    private static volatile Analytics analytics;
    private static volatile EventListener eventListener;
    private static volatile Reporter reporter;
    private static volatile Options options;
    /**
     * Callbacks can only be added. The same callback added twice stays in the list twice, since a
     * list rather than a set holds them.
     */
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static void setAnalytics(Analytics value) {
        analytics = value;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static EventListener getEventListener() {
        return eventListener;
    }

    public static Reporter getReporter() {
        return reporter;
    }

    public static void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public static void setOptions(Options value) {
        options = value;
    }
}
