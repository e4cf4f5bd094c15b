/*
 * Runs every check synchronously on the calling thread and passes one array to the callback before
 * detect returns. The checks read files on disk, build properties, the app's own flags, global
 * settings, the active network, class lookup, the sticky battery broadcast, and the stack trace
 * handed in at construction. Each result is labelled only by its array position, so reordering the
 * array changes what every receiver reads.
 */
package detection;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

/** Runs the 14 device checks and hands their results, in a fixed order, to the callback. */
public final class DeviceStatusDetector {
    public interface Callback {
        /**
         * Receives the 14 results as boxed booleans; every element is set, none is null.
         */
        void onDetected(Boolean[] args);
    }

    /**
     * Only its printed stack text is used, and only by traceMentions, which reads it on each
     * detect call.
     */
    public final Throwable creationTrace;

    public DeviceStatusDetector(Throwable creationTrace) {
        this.creationTrace = creationTrace;
    }

    public void detect(Context context, Callback callback) {
        ContentResolver resolver = context.getContentResolver();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, network stays null and the VPN entry reads false.
        NetworkCapabilities network = connectivity == null ? null : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // With a null receiver, this returns the current sticky battery intent without registering
        // anything; a null result makes the USB entry read false.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Positions: 0 su binary, 1 emulator build, 2 debuggable app, 3 debugger attached, 4 hook
        // names in the trace, 5 ADB on, 6 developer options on, 7 proxy host property, 8 VPN
        // transport, 9 Xposed bridge class, 10 test-keys build, 11 files dir outside the package
        // path, 12 Magisk paths, 13 USB power.
        callback.onDetected(new Boolean[]{
                anyExists("/system/bin/su", "/system/xbin/su", "/sbin/su"),
                Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"),
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                Debug.isDebuggerConnected(),
                traceMentions("xposed", "substrate", "frida"),
                Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1,
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1,
                System.getProperty("http.proxyHost") != null,
                network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
                classExists("de.robv.android.xposed.XposedBridge"),
                Build.TAGS != null && Build.TAGS.contains("test-keys"),
                !context.getFilesDir().getPath().contains(context.getPackageName()),
                anyExists("/sbin/.magisk", "/data/adb/magisk"),
                battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB
        });
    }

    /**
     * Stops at the first path that exists; with no paths it returns false.
     */
    private static boolean anyExists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private boolean traceMentions(String... words) {
        // The text is lowercased, so the search ignores case as long as the words are passed in
        // lowercase.
        String trace = Log.getStackTraceString(creationTrace).toLowerCase();
        for (String word : words) {
            if (trace.contains(word)) return true;
        }
        return false;
    }

    /**
     * When the class is found, Class.forName also initializes it; only ClassNotFoundException is
     * caught, so linkage errors propagate.
     */
    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
