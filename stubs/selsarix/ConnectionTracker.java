// Stands in for Play services' RootTelemetryConfigManager (served, but its setter is obfuscated): keeps no record.
package selsarix;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public class ConnectionTracker {
    private static final ConnectionTracker INSTANCE = new ConnectionTracker();

    public static ConnectionTracker getInstance() {
        return INSTANCE;
    }

    public void track(RootTelemetryConfiguration config) {
    }
}
