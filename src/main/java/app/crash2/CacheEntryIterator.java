/*
 * Turns each cached crash text file into an exported report. The text is wrapped in a Throwable
 * whose printStackTrace emits it, and that Throwable passes through four collectors into a fresh
 * snapshot, which is exported as a BytePair. Files are consumed in list order. The file last
 * returned by next is kept so that remove can delete it and EntryInfo can read its name.
 */
package app.crash2;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import app.crash.LogCollector;
import app.crash.LogcatCollector;
import app.crash.CrashReport;
import app.crash.ReportCollector;
import app.crashreport.CrashReportData;
import app.crashstate.CrashState;

import static strings.StringDecoder.decode;

public class CacheEntryIterator implements Iterator<BytePair> {
    public final List fileList;
    public final CrashReportData reportData;
    public CrashReport primaryUploader;
    public ReportCollector secondaryUploader;
    public LogCollector tertiaryUploader;
    public LogcatCollector fallbackUploader;
    public Iterator<File> fileIterator;
    /**
     * Set by each next call and null until the first one, so remove and EntryInfo.getStartTime
     * depend on next having run.
     */
    public File currentFile;
    public final Context context;

    public CacheEntryIterator(List list, Context ctx, CrashReportData data) {
        this.fileList = list;
        this.context = ctx;
        this.reportData = data;
        this.fileIterator = list.iterator();
        this.primaryUploader = new CrashReport(ctx, new EntryInfo(this));
        this.secondaryUploader = new ReportCollector();
        this.tertiaryUploader = new LogCollector(ctx);
        this.fallbackUploader = new LogcatCollector();
    }

    public static File getCurrentFile(CacheEntryIterator iterator) {
        return iterator.currentFile;
    }

    @Override
    public boolean hasNext() {
        return fileIterator.hasNext();
    }

    @Override
    public BytePair next() {
        return nextEntry();
    }

    public BytePair nextEntry() {
        File next = fileIterator.next();
        currentFile = next;
        return loadEntry(next);
    }

    @Override
    public void remove() {
        currentFile.delete();
    }

    /**
     * Returns null for an empty or unreadable file and when export fails, so callers must skip
     * null entries.
     */
    public final BytePair loadEntry(File file) {
        String content = CrashState.readFile(file);
        if (content == null || content.length() == 0) {
            return null;
        }

        CrashSnapshot report = CrashReportFactory.createReport(this.context, null);
        final String finalContent = content;
        // Collectors read the trace through printStackTrace, so this override feeds them the
        // cached text followed by a decoded trailer instead of a real stack.
        Throwable t = new Throwable() {
            @Override
            public void printStackTrace(PrintWriter writer) {
                writer.write(finalContent);
                writer.write(decode(new byte[]{}, new byte[]{}));
            }
        };

        // Each collector runs inside its own catch, so one that throws still lets the rest add to
        // the snapshot before export.
        try {
            primaryUploader.onCrash(report, null, t);
        } catch (Throwable t2) {
        }

        try {
            secondaryUploader.handleCrash(report, null, t);
        } catch (Throwable t2) {
        }

        try {
            tertiaryUploader.handleCrash(report, null, t);
        } catch (Throwable t2) {
        }

        try {
            fallbackUploader.handleCrash(report, null, t);
        } catch (Throwable t2) {
        }

        try {
            return report.export(this.context);
        } catch (Throwable t2) {
            return null;
        }
    }
}
