/*
 * Hands crash decisions to an optional AnrListener: resolveCrash reports HANDLED only when its
 * shouldHandle accepts, and onCrash calls onAnrDetected whenever a listener is set.
 */
package app.crash;

import app.crash3.AnrListener;
import app.crash3.ReportContext;

public class CrashHandler extends app.crash3.CrashHandler {

    public AnrListener handler;

    @Override
    public PluginResult2 resolveCrash(Thread thread, Throwable th) {
        // Without a listener every crash stays UNHANDLED.
        if (this.handler == null) {
            return PluginResult2.UNHANDLED;
        }

        if (this.handler.shouldHandle(thread, th)) {
            return PluginResult2.HANDLED;
        }

        return PluginResult2.UNHANDLED;
    }

    @Override
    public void onCrash(ReportContext reportContext, Thread thread, Throwable th) {
        if (this.handler != null) {
            this.handler.onAnrDetected();
        }
    }
}
