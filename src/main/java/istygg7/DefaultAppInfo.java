/*
 * A single process-wide instance holds app facts set by one of two init methods; every other
 * getter reads the build, system services or settings live on each call. Until init runs,
 * application is null: isValid returns false, and getters that use application throw. init writes
 * application last, so a thread that sees isValid as true also sees the other fields, since all of
 * them are volatile.
 */
package istygg7;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import app.tracking2.TrackerHolder;

/** App and device facts read from the package and the system. */
public final class DefaultAppInfo implements TrackerHolder.Analytics {
    /**
     * Created when the class loads; every field stays empty until an init method runs.
     */
    private static final DefaultAppInfo INSTANCE = new DefaultAppInfo();

    private volatile Application application;
    private volatile String channelId;
    private volatile String appType;
    private volatile String appName;
    private volatile int versionCode;
    private volatile String versionName;
    private volatile long startTime;

    public static DefaultAppInfo getInstance() {
        return INSTANCE;
    }

    public void initFromPackage(Context context) {
        // The context must be an Application or return one from getApplicationContext, otherwise
        // the cast throws.
        Application app = (Application) (context instanceof Application ? context : context.getApplicationContext());
        PackageInfo info = packageInfo(app);
        // This path leaves channelId and appType null, takes the manifest label as the name, and
        // uses version code 0 if package info cannot be read.
        init(app, null, null, String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())),
                info == null ? 0 : info.versionCode);
    }

    public void initWithParams(Application application, int differentiatedChannelId, String appType, boolean firstRun,
                               String appName, int versionCode, int appNameId) {
        // The channel is stored as a decimal string, so 12 becomes "12"; a null appName falls back
        // to the appNameId string resource.
        init(application, String.valueOf(differentiatedChannelId), appType,
                appName != null ? appName : application.getString(appNameId), versionCode);
    }

    private void init(Application app, String channel, String type, String name, int code) {
        PackageInfo info = packageInfo(app);
        this.channelId = channel;
        this.appType = type;
        this.appName = name;
        this.versionCode = code;
        this.versionName = info == null ? null : info.versionName;
        // Wall-clock milliseconds at init, unlike getAppStartTime, which uses time since boot.
        this.startTime = System.currentTimeMillis();
        // Assigned last so that, through the volatile write, every field above is visible once
        // isValid returns true.
        this.application = app;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDeviceId() {
        // May be null, and the value can differ between users of the same device.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Total RAM in bytes, as reported by the memory service.
        return memoryInfo.totalMem;
    }

    @Override
    public long getUptime() {
        // Milliseconds since boot, including deep sleep.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long getTotalStorage() {
        // The whole size of the data partition in bytes, not the free space.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean isDebug() {
        // Reads the installed app's flag, so it reflects how the package was built, not a
        // compile-time constant.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public List<String> getSupportedAbis() {
        // ABIs in the device's order of preference, as a fixed-size list.
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    @Override
    public String getNetworkType() {
        NetworkInfo network = ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null when there is no active network; otherwise a type name such as "WIFI" or "MOBILE".
        return network == null ? null : network.getTypeName();
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public boolean isMainProcess() {
        int pid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    // The main process's name equals the package name, so a process named with a
                    // ":suffix" gives false.
                    return application.getPackageName().equals(process.processName);
                }
            }
        }
        // If the process list is unavailable or does not include this pid, the process counts as
        // main.
        return true;
    }

    @Override
    public int getTargetSdk() {
        return application.getApplicationInfo().targetSdkVersion;
    }

    @Override
    public int getProcessId() {
        return Process.myPid();
    }

    @Override
    public String getChannelId() {
        // The decimal string from initWithParams, or null after initFromPackage.
        return channelId;
    }

    @Override
    public long getAppStartTime() {
        // Time since boot at which this process started. Subtracting it from getUptime gives the
        // process age, for example 500000 - 480000 = 20000 ms.
        return Process.getStartElapsedRealtime();
    }

    @Override
    public String getAppId() {
        return application.getPackageName();
    }

    @Override
    public boolean isValid() {
        return application != null;
    }

    @Override
    public boolean isEmulator() {
        // The same emulator test as position 1 in DeviceStatusDetector's results.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    @Override
    public boolean isProxy() {
        return app.net3.NetworkUtils.isProxyConfigured();
    }

    @Override
    public String getApkChannel() {
        // Returns the appType passed to initWithParams, which is null after initFromPackage.
        return appType;
    }
}
