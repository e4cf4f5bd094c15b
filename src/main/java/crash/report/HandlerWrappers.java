/*
 * Builds the crash-handler chain. The default handler is wrapped in an ExceptionLogger. When the
 * app context is enabled, that logger is wrapped again in a CrashLogHandler, which uses the
 * context's store as its validator. Crashes then reach the CrashLogHandler first.
 */
package crash.report;

import app.resource.AppContext;
import app.verify.Validator;

public class HandlerWrappers {

    public static Thread.UncaughtExceptionHandler wrapHandler(Thread.UncaughtExceptionHandler defaultHandler, AppContext appContext) {
        // Any WrappedHandler is returned as is, so a second call adds no further layers.
        if(defaultHandler instanceof WrappedHandler) {
            return defaultHandler;
        }

        final Thread.UncaughtExceptionHandler handler = wrapWithLogger(defaultHandler);

        if(appContext.isEnabled()) {
            return wrapWithReporter(handler, appContext.getStore());
        } else {
            return handler;
        }
    }

    public static Thread.UncaughtExceptionHandler wrapWithLogger(Thread.UncaughtExceptionHandler defaultHandler) {
        if(defaultHandler instanceof ExceptionLogger) {
            return defaultHandler;
        } else {
            return new ExceptionLogger(defaultHandler);
        }
    }

    public static Thread.UncaughtExceptionHandler wrapWithReporter(Thread.UncaughtExceptionHandler defaultHandler, Validator validator) {
        if(defaultHandler instanceof CrashLogHandler) {
            return defaultHandler;
        } else {
            return new CrashLogHandler(defaultHandler, validator);
        }
    }
}
