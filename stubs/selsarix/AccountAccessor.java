// Stands in for Play services' ConnectionTelemetryConfiguration (served, but its getter is named
// getRootTelemetryConfiguration): the telemetry settings a connection arrives with.
package selsarix;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public interface AccountAccessor {
    RootTelemetryConfiguration getAccount();
}
