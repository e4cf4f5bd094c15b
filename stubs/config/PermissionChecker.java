// Stand-in for the outside SDK's feature switch that crash-shield logging asks (not served): off until set.
package config;

public final class PermissionChecker {
    public static volatile boolean loggingEnabled;

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
