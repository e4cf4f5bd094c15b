/*
 * TimerTask whose run sends any Throwable from safeRun to ErrorLogger, so a failing task does not
 * end the java.util.Timer thread and with it the Timer's other tasks.
 */
package com.mob.pushsdk.notify2;

import com.mob.pushsdk.log.ErrorLogger;

import java.util.TimerTask;

public abstract class SafeTimerTask extends TimerTask {
    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
    }

    public abstract void safeRun();
}
