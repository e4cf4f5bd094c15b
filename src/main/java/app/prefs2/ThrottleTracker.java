/*
 * Records, per key, the last time an event happened, and reports how many milliseconds have passed
 * since then. All static methods are synchronized on the class, and the background pruning task
 * locks the same ThrottleTracker.class monitor. That shared lock keeps the map consistent. Pruning
 * is scheduled from cleanup at most once every two hours. It drops entries older than six hours or
 * stamped in the future.
 */
package app.prefs2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.events.ExecutorHolder;

public class ThrottleTracker {

    public static final HashMap<String, Long> timestamps = new HashMap<>(20);

    /**
     * Starts at class load, so the first pruning cannot be scheduled until more than two hours
     * later.
     */
    public static long lastCleanupTime = System.currentTimeMillis();

    public synchronized static void recordTime(String key) {
        getTimestamps().put(key, System.currentTimeMillis());
        cleanup();
    }

    public synchronized static void cleanup() {
        long now = System.currentTimeMillis();
        long hours2 = TimeUnit.HOURS.toMillis(2L);
        // Example: with the last cleanup at 0 ms and now at 7,200,001 ms, the difference exceeds
        // 7,200,000 and a pruning task is queued.
        if (now - lastCleanupTime > hours2) {
            ExecutorHolder.executor.execute(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    synchronized (ThrottleTracker.class) {
                        Iterator<Map.Entry<String, Long>> iter = getTimestamps().entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Long> entry = iter.next();
                            long then = entry.getValue();
                            if (then > now) {
                                // timestamp lies in the future
                                iter.remove();
                                continue;
                            }
                            // 21,600,000 ms fits in an int before widening to long.
                            long hours6 = 6 * 60 * 60 * 1000;
                            if (now - then > hours6) {
                                iter.remove();
                            }
                        }
                    }
                }
            });
            // Set when the task is queued, not when it finishes, so repeated calls within two
            // hours never queue a second task.
            lastCleanupTime = System.currentTimeMillis();
        }
    }

    public synchronized static long elapsedSince(String key) {
        if (getTimestamps().containsKey(key)) {
            long then = (Long) getTimestamps().get(key);
            long now = System.currentTimeMillis();
            // Example: recorded at 1,000 and now 1,500, this returns 500. If the clock has moved
            // back, the stored time is later than now and the method falls through to -1.
            if (now >= then) {
                return now - then;
            }
        }
        // Cleanup runs only when no usable time is found; the success path returns before reaching
        // it.
        cleanup();
        return -1;
    }

    public static HashMap getTimestamps() {
        return timestamps;
    }
}
