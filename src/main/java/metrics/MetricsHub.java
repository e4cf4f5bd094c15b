/*
 * A static registry of MetricsListener instances; publish calls each one on the caller's thread in
 * registration order. The CopyOnWriteArrayList lets listeners be added while a publish is
 * iterating, which then walks a snapshot.
 */
package metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net2.MetricsListener;
import app.net2.RequestMetrics;

/** Hands the metrics of each finished call to the registered listeners. */
public final class MetricsHub {
    private static final List<MetricsListener> LISTENERS = new CopyOnWriteArrayList<>();

    private MetricsHub() {
    }

    public static void addListener(MetricsListener listener) {
        // No duplicate check: a listener added twice is called twice per publish.
        LISTENERS.add(listener);
    }

    public static void publish(RequestMetrics metrics) {
        for (MetricsListener listener : LISTENERS) {
            listener.onMetrics(metrics);
        }
    }
}
