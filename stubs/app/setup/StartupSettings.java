// Stand-in for the activation SDK's settings (not served): whether it activates on its own when the main page shows.
package app.setup;

public final class StartupSettings {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
