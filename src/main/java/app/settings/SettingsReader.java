/*
 * Static accessors for the primary section of the settings cached under id 1. Each call looks the
 * settings up again, so values follow SettingsCache reloads. Until id 1 is loaded, they report the
 * values of DEFAULT_SETTINGS.
 */
package app.settings;

import androidx.annotation.NonNull;

public class SettingsReader {

    public static int getDelayMillis() {
        return getSettings().primary.delayMillis;
    }

    public static int getRetryCount() {
        return getSettings().primary.retryCount;
    }

    public static int getBackoffMillis() {
        return getSettings().primary.backoffMillis;
    }

    @NonNull
    public static config.ConfigSettings getSettings() {
        return SettingsCache.getInstance().getSettingsFor(1);
    }

    public static int getTimeoutSeconds() {
        return getSettings().primary.timeoutSeconds;
    }

    public static int getMaxAttempts() {
        return getSettings().primary.maxAttempts;
    }
}
