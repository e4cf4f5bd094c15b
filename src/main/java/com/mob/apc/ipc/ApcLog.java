/*
 * Singleton logging helper that forwards to MobLog: errors and debug text go to its d level and
 * info text to i. Each message starts with a fixed prefix from StringDecoder, followed by the
 * String.format result.
 */
package com.mob.apc.ipc;

import com.mob.tools.MobLog;

import strings.StringDecoder;

public class ApcLog {
    private static ApcLog instance = new ApcLog();

    public static ApcLog getInstance() {
        return instance;
    }

    public void logError(Throwable t) {
        MobLog.getInstance().d(t, StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
    }

    /**
     * String.format runs before MobLog is reached, so the format string and arguments must match
     * or nothing is logged.
     */
    public void logDebug(String format, Object... args) {
        MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + String.format(format, args));
    }

    private ApcLog() {
    }

    public void logInfo(String format, Object... args) {
        MobLog.getInstance().i(StringDecoder.decode(new byte[]{}, new byte[]{}) + String.format(format, args));
    }

}
