// Stand-in for the activation SDK's app-info listener (not served): the ids and endpoint the app may override; null keeps the SDK's own.
package app.core;

public abstract class BroadcastMonitor {
    public String getPrimaryDeviceId() {
        return null;
    }

    public String getSecondaryDeviceId() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }
}
