/*
 * Supplies device IDs, a base URL and a user agent for the application it is given. Both device-ID
 * methods read the ID from the AppConfig provider and prepend a decoded prefix. The base URL and
 * user agent come from the ServiceConfig provider when it gives a non-null value, and otherwise
 * from BroadcastMonitor's own defaults.
 */
package app.init3;

import android.app.Application;

import app.hooks.AppConfig;

import strings.StringDecoder;

import app.modules.ServiceConfig;

import app.core.BroadcastMonitor;

public final class AppInfoProvider extends BroadcastMonitor {
    private final Application application;

    public AppInfoProvider(Application application) {
        this.application = application;
    }

    @Override
    public String getSecondaryDeviceId() {
        String deviceId = AppConfig.accessor.getProvider().getDeviceId(this.application);
        // The result is the decoded prefix followed by the provider's device ID, with the same
        // code path as getPrimaryDeviceId.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId;
    }

    @Override
    public String getPrimaryDeviceId() {
        String deviceId = AppConfig.accessor.getProvider().getDeviceId(this.application);
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId;
    }

    @Override
    public String getBaseUrl() {
        ServiceConfig config = ServiceConfig.Provider.getConfig();
        // A missing config and a config that returns null are handled the same way, by using the
        // inherited default.
        String baseUrl = config != null ? config.getBaseUrl(this.application) : null;
        return baseUrl == null ? super.getBaseUrl() : baseUrl;
    }

    @Override
    public String getUserAgent() {
        ServiceConfig config = ServiceConfig.Provider.getConfig();
        String userAgent = config != null ? config.getUserAgent(this.application) : null;
        return userAgent == null ? super.getUserAgent() : userAgent;
    }
}
