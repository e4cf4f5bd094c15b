/*
 * Console logger whose verbosity comes from an integer in the host app's manifest meta-data, read
 * through a callback when the singleton is first built. Each method writes to android.util.Log
 * only when the static level passes its threshold: debug above 0, info above 1, warn above 2, and
 * error and logError at 4 or more. Until the callback sets it, the level is 0 and nothing prints.
 */
package com.mob.pushsdk.log;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.device.PackageQuery;

import strings.StringDecoder;

public class PushLogger {
    /**
     * Shared by all callers and changeable at any time through setLevel. For example, level 3
     * prints debug, info and warn but not error.
     */
    private static int level;
    private static PushLogger instance;

    private PushLogger() {
        try {
            PackageQuery query = PackageQuery.getInstance();
            query.getPackageInfo(MobSDK.getContext().getPackageName(), PackageManager.GET_META_DATA, new MobPushCallback<PackageInfo>() {
                public void onCallback(PackageInfo packageInfo) {
                    try {
                        Bundle metaData = packageInfo.applicationInfo.metaData;
                        if (metaData != null) {
                            // Bundle.getInt returns 0 when the key is absent, and a level of 0
                            // turns every method off.
                            PushLogger.setLevel(metaData.getInt(StringDecoder.decode(new byte[] {}, new byte[] {})));
                        }
                    } catch (Throwable th) {
                        ErrorLogger.getInstance().logError(th);
                    }
                }
            });
        } catch (Throwable th) {
            ErrorLogger.getInstance().logError(th);
        }
    }

    /**
     * Returns the value it just stored.
     */
    public static int setLevel(int level) {
        PushLogger.level = level;
        return level;
    }

    public void info(String message) {
        if (level > 1) {
            Log.i(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
        }
    }

    public void warn(String message) {
        if (level > 2) {
            Log.w(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
        }
    }

    public void error(String message) {
        if (level >= 4) {
            Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
        }
    }

    public static PushLogger getInstance() {
        if (instance == null) {
            synchronized (PushLogger.class) {
                if (instance == null) {
                    instance = new PushLogger();
                }
            }
        }
        return instance;
    }

    public void debug(String message) {
        // Writes at info priority despite its name; only its threshold differs from info.
        if (level > 0) {
            Log.i(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + message);
        }
    }

    public void logError(Throwable throwable) {
        try {
            if (level >= 4) {
                // A null throwable throws inside the try and is silently dropped.
                Log.e(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + throwable.getMessage());
            }
        } catch (Exception e) {
        }
    }
}
