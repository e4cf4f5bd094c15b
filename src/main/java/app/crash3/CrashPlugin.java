package app.crash3;

/** A part of crash handling: decides about a crash, then adds to its report. */
public abstract class CrashPlugin {
    public enum PluginResult2 {
        HANDLED, KILL, KILL_DELAYED, UNHANDLED
    }

    public PluginResult2 resolveCrash(Thread thread, Throwable throwable) {
        return PluginResult2.UNHANDLED;
    }

    public void onCrash(ReportContext reportContext, Thread thread, Throwable throwable) {
        handleCrash(reportContext, thread, throwable);
    }

    public void handleCrash(ReportContext reportContext, Thread thread, Throwable throwable) {
    }

    public void cleanup() {
    }
}
