/*
 * Names the concrete Android component classes used for downloads: a broadcast receiver
 * (NetworkChangeReceiver), a service (SyncService) and two job services (DownloadJobService and
 * DownloadRetryJobService). Each getter returns a class object rather than an instance, so callers
 * can build intents or job components from it.
 */
package download.services;

import android.app.Service;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

import app.download.DownloadJobService;
import app.download.DownloadRetryJobService;
import app.download.NetworkChangeReceiver;
import app.download.SyncService;

public class DownloadComponents {
    public static Class<? extends BroadcastReceiver> getReceiverClass() {
        return NetworkChangeReceiver.class;
    }

    public static Class<? extends Service> getServiceClass() {
        return SyncService.class;
    }

    public static Class<? extends JobService> getJobServiceClass() {
        return DownloadJobService.class;
    }

    public static Class<? extends JobService> getRetryJobServiceClass() {
        return DownloadRetryJobService.class;
    }
}
