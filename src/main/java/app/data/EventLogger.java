package app.data;

import android.util.Log;

import app.expiry.IntervalGate;

/** Logs the outcome of a remote settings run with the state it ran for. */
public final class EventLogger {
    public static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static void logSourceAction(IntervalGate.Args args, Integer value) {
        Log.i(EventLogger.class.getSimpleName(), (args == null ? null : args.settings) + " " + value);
    }
}
