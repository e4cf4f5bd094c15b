/*
 * For each download in the map, posts or updates one notification keyed by the download id cast to
 * int. After the loop it calls stopSelf on the service when no download has an active status.
 * Silent downloads get no notification but still keep the service running. setService can swap the
 * service; newBuilder uses its notification channel on Android 8 and later when it is a
 * SyncService.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.collection.LongSparseArray;

/** Shows the downloads in notifications and stops the service once none is running. */
public class JobDispatcher {
    public Service service;
    public final JobStore store;
    public final NotificationManager manager;

    public JobDispatcher(Service service, JobStore store, NotificationManager manager) {
        this.service = service;
        this.store = store;
        // Falls back to the service's notification manager. If both are null, no notification is
        // posted, but the stop check still runs.
        this.manager = manager != null ? manager
                : (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized void dispatchJobs(LongSparseArray<DownloadRequest> jobs) {
        boolean running = false;
        for (int i = 0; i < jobs.size(); i++) {
            DownloadRequest job = jobs.valueAt(i);
            boolean active = Downloads.isStatusActive(job.status);
            running |= active;
            if (job.silent || manager == null) {
                continue;
            }
            Notification.Builder builder = newBuilder()
                    .setContentTitle(job.title)
                    .setSmallIcon(active ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                    .setOngoing(active);
            if (active) {
                // The maximum is clamped to 0 for an unknown size of -1, and any size of 0 or less
                // makes the bar indeterminate; 250 of 1000 bytes shows a quarter-full bar.
                builder.setProgress((int) Math.max(job.totalSize, 0), (int) job.currentBytes(), job.totalSize <= 0);
            }
            manager.notify((int) job.id, builder.build());
        }
        if (!running && service != null) {
            service.stopSelf();
        }
    }

    public final Notification.Builder newBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && service instanceof SyncService) {
            return new Notification.Builder(service, ((SyncService) service).createNotificationChannel());
        }
        return new Notification.Builder(service);
    }

    public synchronized void cancel(long id) {
        if (manager != null) {
            // Uses the same int cast of the id as notify, so the matching notification is removed.
            manager.cancel((int) id);
        }
    }

    public synchronized void setService(Service service) {
        this.service = service;
    }
}
