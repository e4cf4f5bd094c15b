/*
 * Receives collected RequestMetrics; registered globally through ApiClient.addMetricsListener into
 * MetricsHub.
 */
package app.net2;

public interface MetricsListener {
    void onMetrics(RequestMetrics requestMetrics);
}
