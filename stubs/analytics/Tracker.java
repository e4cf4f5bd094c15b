// Stand-in for the analytics SDK's per-key event tracker (not served): keeps each event it is given, in order.
package analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracker {
    private static final Map<String, Tracker> trackers = new ConcurrentHashMap<>();
    private final List<Pair<Integer, Bundle>> logged = new CopyOnWriteArrayList<>();

    public static Tracker getTracker(String key) {
        return trackers.computeIfAbsent(String.valueOf(key), k -> new Tracker());
    }

    public void logEvent(int id, Bundle params) {
        logged.add(Pair.create(id, params));
    }

    public List<Pair<Integer, Bundle>> getLogged() {
        return logged;
    }

    public interface PendingTask extends Runnable {
    }
}
