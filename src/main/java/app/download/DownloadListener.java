/*
 * Callbacks for queued downloads. Add, start, progress, pause, completion and failure carry a
 * ConnectionEvent, while removal, cancel and resume pass only the row id.
 */
package app.download;

import model.ConnectionEvent;

/** Told about the downloads of the queue. */
public interface DownloadListener {
    void onTaskAdded(ConnectionEvent event);

    void onTaskStarted(ConnectionEvent event);

    void onTaskProgress(ConnectionEvent event);

    void onTaskPaused(ConnectionEvent event);

    void onTaskCompleted(ConnectionEvent event);

    void onTaskFailed(ConnectionEvent event);

    void onTaskRemoved(long id);

    void onTaskCancelled(long id);

    void onTaskResumed(long id);
}
