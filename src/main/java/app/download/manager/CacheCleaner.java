/*
 * Sends plug-in package downloads into the app's DownloadQueue and passes the end of each one on
 * to the registered TaskListeners. enqueue builds a request aimed at the app's external downloads
 * folder, registers this object as a queue listener and returns the queue id. queryDownloadStatus,
 * cancel and the reporters' callbacks all use that id. Of the queue's events, only completion and
 * failure are forwarded; every other event is ignored.
 */
package app.download.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.DownloadListener;
import app.download.DownloadQueue;
import model.ConnectionEvent;

/** The download manager of the plug-in packages: it hands them to the app's download queue and reports their end. */
public class CacheCleaner implements DownloadListener {
    /**
     * CopyOnWriteArrayList lets reporters be added or removed while a completion loop runs,
     * because each loop iterates over a snapshot of the list.
     */
    public final List<TaskListener> reporters = new CopyOnWriteArrayList<>();

    public String getNeptuneDownloadDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and then enqueue
        // passes a null destination folder to the request.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : dir.getAbsolutePath();
    }

    // The status as the queue's cursor gives it (see DownloadQueue.DownloadCursor), -1 when the id is unknown.
    public int queryDownloadStatus(Context context, long id) {
        // Queries a single id, so at most the first row is read below.
        Cursor cursor = DownloadQueue.getInstance(context).queryCursor(new DownloadQueue.QueryBuilder().setIds(id));
        if (cursor == null) {
            return -1;
        }
        try {
            // moveToFirst is false when no row matches the id, which gives -1. The finally block
            // closes the cursor on both return paths and when getColumnIndexOrThrow throws.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadQueue.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }

    public int statusFailed() {
        return 16;
    }

    public int statusFinish() {
        return 8;
    }

    /**
     * Only 1, 2 and 4 count as in progress; -1 for an unknown id, statusFinish (8) and
     * statusFailed (16) do not.
     */
    public boolean isDownloading(int status) {
        return status == 1 || status == 2 || status == 4;
    }

    public long enqueue(Context context, String url, String name, String mimeType, boolean allowedOverMetered, boolean allowedOverRoaming) {
        DownloadQueue.DownloadRequest request = new DownloadQueue.DownloadRequest(Uri.parse(url))
                .setDestinationDir(getNeptuneDownloadDir(context), name);
        request.mimeType = mimeType;
        request.meteredAllowed = allowedOverMetered;
        request.roamingAllowed = allowedOverRoaming;
        DownloadQueue queue = DownloadQueue.getInstance(context);
        // Registering here routes the queue's end events to onTaskCompleted and onTaskFailed, and
        // from there to the reporters.
        queue.addListener(this);
        return queue.enqueue(request);
    }

    // Starts the download service for the queue enqueue just used.
    public void notifyStartDownloadPrepared(long id, String url) {
        DownloadQueue.INSTANCE.ensureServiceRunning(false);
    }

    public void addReporter(TaskListener reporter) {
        reporters.add(reporter);
    }

    public void removeReporter(TaskListener reporter) {
        reporters.remove(reporter);
    }

    public void cancel(Context context, long id) {
        // cancel only hides the queue rows, and onTaskCancelled is empty, so no reporter hears of
        // a cancelled download.
        DownloadQueue.getInstance(context).hideRows(id);
    }

    @Override
    public void onTaskCompleted(ConnectionEvent event) {
        // Each reporter gets the event id with a null message; no other field of the event is
        // passed on.
        for (TaskListener reporter : reporters) {
            reporter.onComplete(event.id, null);
        }
    }

    @Override
    public void onTaskFailed(ConnectionEvent event) {
        for (TaskListener reporter : reporters) {
            reporter.onFailed(event.id, null);
        }
    }

    /**
     * Added, started, progress, paused, removed, cancelled and resumed events are ignored.
     */
    @Override
    public void onTaskAdded(ConnectionEvent event) {
    }

    @Override
    public void onTaskStarted(ConnectionEvent event) {
    }

    @Override
    public void onTaskProgress(ConnectionEvent event) {
    }

    @Override
    public void onTaskPaused(ConnectionEvent event) {
    }

    @Override
    public void onTaskRemoved(long id) {
    }

    @Override
    public void onTaskCancelled(long id) {
    }

    @Override
    public void onTaskResumed(long id) {
    }
}
