// Stand-in for the vendor SDK's logger (com.mob.tools.MobLog): writes to android.util.Log under one tag.
package com.mob.tools;

import android.util.Log;

public class MobLog {
    private static final String TAG = "MobLog";
    private static final MobLog instance = new MobLog();

    public static MobLog getInstance() {
        return instance;
    }

    public int d(String msg) {
        return Log.d(TAG, String.valueOf(msg));
    }

    public int d(String format, Object... args) {
        return Log.d(TAG, format(format, args));
    }

    public int d(Throwable t) {
        return Log.d(TAG, "", t);
    }

    public int d(Throwable t, String format, Object... args) {
        return Log.d(TAG, format(format, args), t);
    }

    public int i(String msg) {
        return Log.i(TAG, String.valueOf(msg));
    }

    public int i(Throwable t) {
        return Log.i(TAG, "", t);
    }

    public int w(String msg) {
        return Log.w(TAG, String.valueOf(msg));
    }

    public int w(Throwable t) {
        return Log.w(TAG, t);
    }

    public int e(Throwable t) {
        return Log.e(TAG, "", t);
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (Throwable t) {
            return format;
        }
    }
}
