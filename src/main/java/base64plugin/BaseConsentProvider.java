/*
 * Provides the consent repository, app config and service config interfaces in one abstract base.
 * It reads the stored attribution state from the shared Metrics store under a decoded key and maps
 * it to an AttributionData value. Every other member forwards to the matching
 * ServiceConfig.DefaultConfig method, passing this object and, where given, the context.
 */
package base64plugin;

import android.content.Context;

import app.crash3.CrashHandler;
import app.hooks.AppConfig;
import app.hooks.ConsentRepositoryHolder;
import app.modules.ServiceConfig;
import app.privacy.AttributionData;
import app.startup.hooks.Metrics;
import strings.StringDecoder;

import java.util.List;

import kotlin.text.StringsKt;

public abstract class BaseConsentProvider implements ConsentRepositoryHolder, AppConfig, ServiceConfig {

    public final String key = StringDecoder.STRING(
            new byte[]{},
            new byte[]{}
    );

    @Override
    public AttributionData getStore() {
        Metrics.Store metrics = Metrics.METRICS;

        String key = this.key;
        String value = metrics.getString(key, null);

        // A stored 1 means attributed, 0 unattributed; anything else gives null.
        Integer conversion = value != null ? StringsKt.toIntOrNull(value) : null;
        // The value is parsed without trimming, so a stored " 1" or "1.0" fails toIntOrNull and
        // ends as null, the same result as a missing key.
        if (conversion != null && conversion == 1) {
            return AttributionData.ATTRIBUTED;
        } else {
            return conversion != null && conversion == 0 ? AttributionData.UNATTRIBUTED : null;
        }
    }

    @Override
    public String getUserAgent(Context context) {
        // Each remaining override only forwards to a default and keeps no result, so every call
        // asks DefaultConfig again.
        return ServiceConfig.DefaultConfig.defaultUserAgent(this, context);
    }

    @Override
    public boolean isEnabled() {
        return ServiceConfig.DefaultConfig.defaultEnabled(this);
    }

    @Override
    public Metrics.MapCallback getLogConfig(Context context) {
        return ServiceConfig.DefaultConfig.defaultLogConfig(this, context);
    }

    @Override
    public List<CrashHandler> getCrashHandlers(Context context) {
        return ServiceConfig.DefaultConfig.defaultCrashHandlers(this, context);
    }

    @Override
    public String getBaseUrl(Context context) {
        return ServiceConfig.DefaultConfig.defaultBaseUrl(this, context);
    }

    @Override
    public Metrics.StringCallback getNetworkConfig(Context context) {
        return ServiceConfig.DefaultConfig.defaultNetworkConfig(this, context);
    }

    @Override
    public String getApiKey(Context context) {
        return ServiceConfig.DefaultConfig.defaultAppKey(this, context);
    }
}
