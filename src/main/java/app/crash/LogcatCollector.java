/*
 * Runs logcat for the current process while a crash is handled and saves its output as a report
 * attachment.
 */
package app.crash;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.crash3.CrashHandler;
import app.crash3.ReportContext;
import strings.StringDecoder;

/** Attaches the last lines of this process's logcat to the report. */
public class LogcatCollector extends CrashHandler {

    @Override
    public void handleCrash(ReportContext reportContext, Thread thread, Throwable ex) {
        try {
            // -d dumps the buffer and exits, -t 500 keeps the last 500 lines, and --pid limits
            // output to this process.
            Process process = new ProcessBuilder("logcat", "-d", "-t", "500", "--pid", String.valueOf(android.os.Process.myPid())).start();
            File file = reportContext.getAttachments().createAttachmentFile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try (InputStream in = process.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The breadcrumb is added only once the copy has finished; any failure is swallowed so
            // the remaining crash handling still runs.
            reportContext.addBreadcrumb(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportContext.Priority.NORMAL);
        } catch (Exception ignored) {
        }
    }
}
