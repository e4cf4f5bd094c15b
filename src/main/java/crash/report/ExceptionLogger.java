/*
 * Wraps another uncaught-exception handler. Each throwable is reported through CrashReporter, then
 * the same thread and throwable are passed to the wrapped handler.
 */
package crash.report;

import androidx.annotation.NonNull;

import app.crash3.CrashReporter;

public class ExceptionLogger implements WrappedHandler, Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler delegate;

    public ExceptionLogger(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        CrashReporter.reportException(e);

        delegate.uncaughtException(t, e);
    }
}
