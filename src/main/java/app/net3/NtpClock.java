/*
 * Keeps one process-wide clock that syncs with a time server and then extrapolates using
 * elapsedRealtime between syncs. currentTime rejects main-thread calls because refresh makes the
 * time request on the calling thread.
 */
package app.net3;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import strings.StringDecoder;

/**
 * Singleton wrapper around SntpClient that minimizes network requests.
 */
public class NtpClock {
    public SntpClient client = new SntpClient();
    
    /**
     * A value of 0 means no sync has succeeded yet; syncElapsed holds the elapsedRealtime reading
     * taken at that sync.
     */
    public volatile long cachedTime;
    public volatile long syncElapsed; 
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    
    public interface SyncCallback {
        void onSuccess(long time);
        void onFailure();
    }

    @WorkerThread
    public static long currentTime() {
        // Throws when called on the main looper's thread, before any request is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return getInstance().computeTime();
    }

    public final long computeTime() {
        // Simple check if the cache is older than 1 hour to re-sync
        if (cachedTime != 0) {
            // For example, cachedTime 1,000,000 with a sync at elapsed 50,000 and now 3,700,000
            // gives an elapsed time of 3,650,000. That triggers a refresh, but the method still
            // returns the pre-refresh estimate of 4,650,000.
            long elapsed = SystemClock.elapsedRealtime() - syncElapsed;
            long estimated = cachedTime + elapsed;
            if (estimated - cachedTime >= 3600000) { // 1 hour
                refresh(null);
            }
            return estimated;
        } else {
            // Not synced yet, sync now
            refresh(null);
            // If the first sync fails, the device's wall-clock time is returned, and the next call
            // tries again.
            return cachedTime != 0 ? cachedTime : System.currentTimeMillis();
        }
    }

    public final void refresh(SyncCallback callback) {
        // Passes 10000 as the timeout; on failure the cached values stay as they were.
        if (client.requestTime(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                10000)) {
            cachedTime = client.getCorrectedTime();
            syncElapsed = SystemClock.elapsedRealtime();
            if (callback != null) callback.onSuccess(cachedTime);
        } else {
            if (callback != null) callback.onFailure();
        }
    }

    /**
     * The instance is created when Holder is first loaded, which the class-loading rules make
     * happen only once.
     */
    public static class Holder {
        public static final NtpClock instance = new NtpClock();

        public static NtpClock getInstance() {
            return instance;
        }
    }

    public static NtpClock getInstance() {
        return Holder.getInstance();
    }
}
