/*
 * Attaches log output that mentions the app's package to a crash report, trying two sources in
 * turn. First it scans one log file line by line and copies matching sections into a new
 * attachment file, deleting that file if no section matched. Only when nothing matched does it
 * search a directory for files whose names contain the package, attaching each one with a
 * breadcrumb. Failures in either source are caught inside handleCrash.
 */
package app.crash;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;

import app.crash3.CrashHandler;
import app.crash3.ReportContext;
import app.util2.CloseHelper;
import strings.StringDecoder;

/**
 * Attaches log lines or log files that mention the app's package to the crash report.
 */
public class LogCollector extends CrashHandler {
    public Context context;

    public LogCollector(Context context) {
        this.context = context;
    }

    @Override
    public void handleCrash(ReportContext ctx, Thread thread, Throwable ex) {
        final String packageName = context.getPackageName();

        // Stays false when the log file is missing or reading fails before a match, which sends
        // control on to the directory fallback.
        boolean foundSomething = false;

        File logFile = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (logFile.exists()) {
            BufferedReader input = null;
            FileWriter output = null;
            File crashLogFile;
            try {
                // The attachment is created before scanning, so it exists even when nothing
                // matches; the delete further down removes it in that case.
                crashLogFile = ctx.getAttachments().createAttachmentFile(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ctx.addBreadcrumb(StringDecoder.decode(new byte[]{}, new byte[]{}), ReportContext.Priority.NORMAL);

                input = new BufferedReader(new FileReader(logFile));
                output = new FileWriter(crashLogFile);
                String line;
                // prevLine starts empty, so a match on the very first line writes an empty line
                // first.
                String prevLine = "";
                boolean startLoggingInNext = false;
                // copy each matching section, starting with the line before the match
                while ((line = input.readLine()) != null) {
                    // A section opens on a line that holds both the decoded marker and the package
                    // name; while it is open, each pass writes the previous line, so output trails
                    // input by one line.
                    if (!startLoggingInNext && line.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && line.contains(packageName)) {
                        startLoggingInNext = true;
                        foundSomething = true;
                    }
                    if (startLoggingInNext) {
                        output.write(prevLine + "\n");
                    }
                    // The closing marker also writes the current line and ends the section: lines
                    // A, B (match), C, D (end) write A, B, C, D.
                    if (startLoggingInNext && line.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        output.write(line + "\n");
                        startLoggingInNext = false;
                    }
                    prevLine = line;
                }
                output.flush();
                // The writer is closed before the possible delete below, so the file is no longer
                // held open.
                CloseHelper.closeQuietly(output);
                CloseHelper.closeQuietly(input);

                if (!foundSomething && crashLogFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    crashLogFile.delete();
                }
            } catch (Throwable ex2) {
                // nope
            }
        }

        // Once a section has been copied, the directory is never consulted.
        if (foundSomething) {
            return;
        }

        File npLogFileDir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (npLogFileDir.exists()) {
            File[] files = npLogFileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The package name may appear anywhere in the file name.
                    return name.contains(packageName);
                }
            });

            if (files != null) {
                for (File f: files) {
                    try {
                        String logFileName = f.getName();

                        // Names lacking the decoded prefix get a decoded prefix added, so the
                        // attachment name can differ from the file name on disk.
                        if (!logFileName.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{11, 30, -26, -93, -34, 83, -89, -18}))) {
                            logFileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + logFileName;
                        }

                        // Each file is attached under its own try, so a failing file does not stop
                        // the rest.
                        ctx.getAttachments().addAttachment(logFileName, f);

                        ctx.addBreadcrumb(StringDecoder.decode(new byte[]{-118, -73, -115, -89, -125, 100}, new byte[]{-2, -59, -20, -60, -26, 23, -128, -10}), ReportContext.Priority.NORMAL);
                    } catch (Throwable t) {
                        // nope
                    }
                }
            }
        }
    }

    public static boolean isLogLine(String line) {
        // A null line gives false instead of throwing.
        return line != null && line.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
