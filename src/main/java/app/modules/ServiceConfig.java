/*
 * Describes a pluggable app configuration that is found at runtime in the shared service map. It
 * covers an enabled flag, crash handlers, network and log callbacks, base URL, user agent and API
 * key. ConfigProvider looks the configuration up under the map's lock, and DefaultConfig holds
 * fallback values that implementations can return.
 */
package app.modules;

import android.content.Context;

import androidx.annotation.AnyThread;

import app.crash3.CrashHandler;

import services.ServiceKey;

import app.startup.hooks.Metrics;

import java.util.List;
import java.util.concurrent.locks.Lock;

public interface ServiceConfig {
    public static final class ConfigProvider {
        public static final ConfigProvider INSTANCE = new ConfigProvider();

        @AnyThread
        public final ServiceConfig getConfig() {
            // Reads under the registry lock so a concurrent registration is seen whole; returns
            // null when nothing is stored under ServiceConfig.class or the stored value has
            // another type, so callers must handle null.
            ServiceKey registry = ServiceKey.INSTANCE;
            Lock lock = registry.getLock();
            lock.lock();
            try {
                Object service = registry.getServices().get(ServiceConfig.class);
                return service instanceof ServiceConfig ? (ServiceConfig) service : null;
            } finally {
                lock.unlock();
            }
        }
    }

    public static final ConfigProvider Provider = ConfigProvider.INSTANCE;
    
    public boolean isEnabled();

    public List<CrashHandler> getCrashHandlers(Context context);

    public Metrics.StringCallback getNetworkConfig(Context context);

    public Metrics.MapCallback getLogConfig(Context context);

    public String getBaseUrl(Context context);

    public String getUserAgent(Context context);

    public String getApiKey(Context context);

    public static final class DefaultConfig {
        /**
         * Each default takes the config as its first argument; enabled defaults to true, and every
         * other default returns null, meaning no value is supplied.
         */
        public static boolean defaultEnabled(ServiceConfig config) {
            return true;
        }

        public static List<CrashHandler> defaultCrashHandlers(ServiceConfig config, Context context) {
            return null;
        }

        public static Metrics.StringCallback defaultNetworkConfig(ServiceConfig config, Context context) {
            return null;
        }

        public static Metrics.MapCallback defaultLogConfig(ServiceConfig config, Context context) {
            return null;
        }

        public static String defaultBaseUrl(ServiceConfig config, Context context) {
            return null;
        }

        public static String defaultUserAgent(ServiceConfig config, Context context) {
            return null;
        }

        public static String defaultAppKey(ServiceConfig config, Context context) {
            return null;
        }
    }
}
