// Stand-in for the activation SDK's facade (not served): it activates once the user has consented, on the main page
// (when automatic activation is on) or on the app's own trigger, and tells the listener set by setCallback.
package app.core;

import app.setup.StartupSettings;
import core.AppCallback;

public final class AppFacade {
    private static volatile boolean consented;
    private static volatile boolean activated;
    private static volatile AppCallback callback;

    public static void registerListener(BroadcastMonitor listener) {
    }

    public static void flush() {
        consented = true;
    }

    public static void start() {
        if (StartupSettings.isEnabled()) {
            activate();
        }
    }

    public static void stop() {
        activate();
    }

    public static void setCallback(AppCallback appCallback) {
        callback = appCallback;
        if (activated && appCallback != null) {
            appCallback.setCallback(true);
        }
    }

    private static synchronized void activate() {
        if (!consented || activated) {
            return;
        }
        activated = true;
        AppCallback appCallback = callback;
        if (appCallback != null) {
            appCallback.setCallback(true);
        }
    }
}
