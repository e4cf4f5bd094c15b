package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import app.analytics2.AppFacade;
import strings.StringDecoder;
import config.BuildConfig;
import istygg7.KeyValueStore;

/**
 * Device information helpers: cached device id, OpenGL ES version, SDK support check and a value read from a system file.
 */
public class DeviceInfo {

    public static String deviceId = "";

    /**
     * Returns the cached device id, loading it from the store or from the secure settings when missing.
     */
    public static String getDeviceId(Context context) {
        if (SharedPrefStore.isPrivacyNotAgreed()) {
            return "";
        }

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = SharedPrefStore.loadValue();
        if (TextUtils.isEmpty(deviceId)) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                // Ignore
            }
            if (!TextUtils.isEmpty(deviceId)) {
                SharedPrefStore.saveValue(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * Returns the device's OpenGL ES version, or an empty string when it is not available.
     */
    public static String getGlEsVersion(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (activityManager != null) {
            final ConfigurationInfo deviceConfigurationInfo = activityManager.getDeviceConfigurationInfo();
            if (deviceConfigurationInfo != null) {
                return deviceConfigurationInfo.getGlEsVersion();
            }
        }
        return "";
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return null;
    }

    /**
     * Checks the SDK state flags and requires Android 8.0 (API 26) or newer.
     */
    public static boolean isSupported() {
        if (AppFacade.isSdkReady()) {
            if (!AppFacade.isSdkInitialized()) {
                return false;
            }
            if (BuildConfig.isDebug() && !KeyValueStore.isSetupDone()) {
                return false;
            }
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Scans the first lines of a system file for a matching line and returns the trimmed text after the separator.
     */
    public static String readCpuHardware() {
        int MAX_LINES = 100;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            for (int i = 1; i < MAX_LINES; i++) {
                String thisLine = reader.readLine();
                if (thisLine == null) {
                    break;
                }
                thisLine = thisLine.toLowerCase(Locale.US);
                final int i0 = thisLine.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final int i1 = thisLine.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (i0 > -1 && i1 > 0) {
                    thisLine = thisLine.substring(i1 + 1);
                    if (TextUtils.isEmpty(thisLine)) {
                        return null;
                    }
                    thisLine = thisLine.trim();
                    return thisLine;
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // Ignore
                }
            }
        }
        return null;
    }
}
