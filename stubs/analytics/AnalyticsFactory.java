// Stand-in for the analytics SDK's factory (not served): one report session per alias, the registered config, the default tracker.
package analytics;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.report.session.ReportSession;

public final class AnalyticsFactory {
    private static final Map<String, ReportSession> sessions = new ConcurrentHashMap<>();
    public static volatile AnalyticsConfig config;

    public static void register(Application application, Class<? extends AnalyticsConfig> configClass) {
        try {
            config = configClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Tracker getInstance() {
        return Tracker.getTracker(null);
    }

    public static ReportSession createSession(String alias) {
        return sessions.computeIfAbsent(String.valueOf(alias), ReportSession::new);
    }
}
