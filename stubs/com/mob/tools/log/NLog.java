// Stand-in for the vendor SDK's tagged logger (com.mob.tools.log.NLog): android.util.Log under the tag given.
package com.mob.tools.log;

import android.util.Log;

public class NLog {
    private final String tag;

    private NLog(String tag) {
        this.tag = tag == null || tag.isEmpty() ? "NLog" : tag;
    }

    public static NLog getInstance(String tag) {
        return new NLog(tag);
    }

    public int log(int priority, Throwable t) {
        return Log.println(priority, tag, Log.getStackTraceString(t));
    }

    public int log(int priority, String msg) {
        return Log.println(priority, tag, String.valueOf(msg));
    }

    public int log(int priority, Object format, Object... args) {
        String msg = String.valueOf(format);
        try {
            msg = args == null || args.length == 0 ? msg : String.format(msg, args);
        } catch (Throwable ignored) {
        }
        return Log.println(priority, tag, msg);
    }
}
