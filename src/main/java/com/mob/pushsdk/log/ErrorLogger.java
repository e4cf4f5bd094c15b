/*
 * Singleton front end over an NLog instance that maps each call to a numeric priority: 3 debug, 4
 * info, 5 warn, 6 error. The instance is built on the first getInstance. It creates NLog directly,
 * or on a background task when called on the main thread, so early calls may find nLog still null.
 * While it is null, every log method returns -1 and drops the output. Every method swallows its
 * own failures, so logging never throws into callers.
 */
package com.mob.pushsdk.log;

import android.os.Looper;

import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.manager.PushManager;
import com.mob.tools.log.NLog;

import strings.StringDecoder;

public class ErrorLogger {
    private NLog nLog;
    private final int initState = -1;
    private static ErrorLogger instance;

    private ErrorLogger() {
        initOnThread();
    }

    /**
     * Static entry the background task uses to run initNLog on the given instance.
     */
    public static void initLogger(ErrorLogger inst) {
        inst.initNLog();
    }

    // NLog is created off the main thread
    private void initOnThread() {
        try {
            // Comparing loopers tells whether the caller is on the main thread. A failure here
            // leaves nLog null for good, since nothing in this class retries.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                TaskRunner.runInBackground(new TaskRunner.BaseTask() {
                    @Override
                    public void run() {
                        initLogger(ErrorLogger.this);
                    }
                });
            } else {
                initNLog();
            }
        } catch (Throwable th) {
        }
    }

    private void initNLog() {
        try {
            // If NLog.getInstance throws, nLog stays null and all logging stays disabled.
            nLog = NLog.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
        } catch (Throwable th) {
        }
    }

    public final int logError(Throwable th) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                // Returns what NLog.log reports; -1 means either nLog is not ready yet or the call
                // threw.
                return nLog.log(6, th);
            }
        } catch (Throwable th2) {
        }
        return -1;
    }

    public static ErrorLogger getInstance() {
        // Double-checked locking. The unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two threads that both saw null from building two
        // loggers.
        if (instance == null) {
            synchronized (ErrorLogger.class) {
                if (instance == null) {
                    instance = new ErrorLogger();
                }
            }
        }
        return instance;
    }

    public final int logInfo(Throwable th) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(4, th);
            }
        } catch (Throwable th2) {

        }
        return -1;
    }

    public final int logWarn(Throwable th) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(5, th);
            }
        } catch (Throwable th2) {
        }
        return -1;
    }

    public final int logInfo(String msg) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(4, msg);
            }
        } catch (Throwable th) {
        }
        return -1;
    }

    public final int logDebug(Throwable th) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(3, th);
            }
        } catch (Throwable th2) {

        }
        return -1;
    }

    // Also hands the message to the report queue before logging it
    public final int logError(Object msg, Object... format) {
        try {
            // A non-String msg makes the cast fail, which skips only the queueing and not the
            // logging below. PushManager reports its own failures through logDebug, which does not
            // queue, so queueing cannot loop back here.
            String msgStr = (String) msg;
            PushManager.getInstance().addLog(6, msgStr);
        } catch (Throwable th) {
        }
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(6, msg, format);
            }
        } catch (Throwable th2) {
        }
        return -1;
    }

    public final int logDebug(Object msg, Object... format) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(3, msg, format);
            }
        } catch (Throwable th) {
        }
        return -1;
    }

    public final int logInfo(Object msg, Object... format) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(4, msg, format);
            }
        } catch (Throwable th) {
        }
        return -1;
    }

    public final int logWarn(Object msg, Object... format) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(5, msg, format);
            }
        } catch (Throwable th) {
        }
        return -1;
    }

    public final int logWarn(String msg) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                return nLog.log(5, msg);
            }
        } catch (Throwable th) {
        }
        return -1;
    }

    public final int logInfo(int code) {
        try {
            if (ObjectUtils.isNotNull(nLog)) {
                // The code is appended to a decoded prefix and logged at priority 4.
                return nLog.log(4, StringDecoder.decode(new byte[] {}, new byte[] {}) + code);
            }
        } catch (Throwable th) {
        }
        return -1;
    }
}
