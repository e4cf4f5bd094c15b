/*
 * Catches uncaught exceptions and turns each one into a report. The report holds the message,
 * class name, stack trace, thread name, a main-thread flag, and the messages and class names of
 * the cause chain. A validator then judges the report. If it accepts, the handler logs a warning,
 * reports the throwable as fatal and exits the process with status 0. Otherwise it logs at verbose
 * level and passes the crash to the wrapped handler.
 */
package crash.report;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.crash2.CrashHandler;
import strings.StringDecoder;
import app.verify.NameSource;
import app.verify.Validator;

public class CrashLogHandler implements WrappedHandler, Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler delegate;
    public final Validator policy;

    public CrashLogHandler(Thread.UncaughtExceptionHandler delegate, Validator policy) {
        this.delegate = delegate;
        this.policy = policy;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The main-thread flag compares the crashing thread with the main looper's thread by
        // identity.
        final NameSource source = buildCrashInfo(t, e, Looper.getMainLooper().getThread() == t);

        // The report is passed as a NameSource, whose getNames returns the cause-chain class
        // names.
        if (policy.verifyNames(source)) {
            Log.w(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}) + e, e);

            CrashHandler.reportFatal(e);

            // Because the process exits here, the delegate is never called for an accepted crash.
            System.exit(0);
        } else {
            Log.v(StringDecoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decrypt(new byte[]{}, new byte[]{}) + e);

            delegate.uncaughtException(t, e);
        }
    }

    public static NameSource buildCrashInfo(@NonNull Thread t, @NonNull Throwable e, boolean isMainThread) {
        // These top-level fields are read before the loop below, because the loop reassigns e to
        // its causes.
        final String exceptionName = e.getClass().getName();
        final String message = e.getMessage();
        final StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        final String stackTrace = stringWriter.toString();
        final String threadName = t.getName();
        final List<String> messages = new ArrayList<>();
        final List<String> classNames = new ArrayList<>();
        // Walks the cause chain, at most 11 levels deep
        int count = 0;
        // For example, an exception wrapping one cause adds two entries to each list, outermost
        // first. Messages are stored raw, so a cause without a message adds null.
        while (e != null && count++ <= 10) {
            messages.add(e.getMessage());
            classNames.add(e.getClass().getName());
            e = e.getCause();
        }

        return new CrashReport(orEmpty(message),
                orEmpty(exceptionName),
                orEmpty(stackTrace),
                orEmpty(threadName),
                isMainThread,
                messages,
                classNames);
    }

    @NonNull
    public static String orEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    /**
     * The lists are stored as given, without copying.
     */
    public static class CrashReport implements NameSource {
        public final String message;
        public final String className;
        public final String stackTrace;
        public final String threadName;
        public final boolean isMainThread;
        public final List<String> messages;
        public final List<String> classNames;

        public CrashReport(String message, String className, String stackTrace, String threadName, boolean isMainThread, List<String> messages, List<String> classNames) {
            this.message = message;
            this.className = className;
            this.stackTrace = stackTrace;
            this.threadName = threadName;
            this.isMainThread = isMainThread;
            this.messages = messages;
            this.classNames = classNames;
        }

        @NonNull
        @Override
        public List<String> getNames() {
            return classNames;
        }

        @Override
        @NonNull
        public String toString() {
            // Each field is joined between decoded label strings, and each text field is followed
            // by a closing quote.
            return StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    message + '\'' +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    className + '\'' +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    stackTrace + '\'' +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    threadName + '\'' +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    isMainThread +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    messages +
                    StringDecoder.decrypt(new byte[]{}, new byte[]{}) +
                    classNames +
                    '}';
        }
    }
}
