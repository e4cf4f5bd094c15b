/*
 * Runs as a sticky service that, from Android O on, becomes a foreground service with a
 * notification on a low-importance channel. Each start command points the shared JobManager at
 * this service and requests a sync pass. Destruction attaches this service again and closes the
 * manager's media scanner, leaving the singleton in place.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;

import strings.StringDecoder;

public class SyncService extends Service {

    public static final String textId = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JobManager.getInstance(this).attachService(this);
        JobManager.getInstance(this).closeDatabase();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadQueue.getInstance(this).getServiceClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNotificationChannel();
            startForeground(1000000, new Notification.Builder(this, channelId).setCategory(StringDecoder.decode(new byte[]{}, new byte[]{})).build());
        }
        JobManager.getInstance(this).attachService(this);
        JobManager.getInstance(this).requestSync();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    public final synchronized String createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String channelId = StringDecoder.decode(new byte[]{}, new byte[]{});
        String channelName = StringDecoder.decode(new byte[]{}, new byte[]{});
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }
}
