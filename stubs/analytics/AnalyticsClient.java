// Stand-in for the analytics SDK's client (not served): events go to the default tracker.
package analytics;

public final class AnalyticsClient {
    public static Tracker getInstance() {
        return Tracker.getTracker(null);
    }
}
