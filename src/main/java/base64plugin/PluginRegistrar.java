/*
 * Registers one provider object in the shared ServiceKey services map under three interface keys,
 * so lookups for consent, app config or service config all reach the same instance.
 */
package base64plugin;

import app.hooks.AppConfig;
import app.hooks.ConsentRepositoryHolder;
import app.modules.ServiceConfig;
import services.ServiceKey;

import java.util.concurrent.locks.Lock;

public final class PluginRegistrar {

    public static final void registerPlugins(BaseConsentProvider provider, ServiceKey key) {
        if (provider != null) {
            // Each put takes and releases the lock from the passed key on its own, while the map
            // comes from ServiceKey.INSTANCE. A null provider skips all three puts, and finally
            // releases the lock even if put throws.
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.INSTANCE.getServices().put(ConsentRepositoryHolder.class, provider);
            } finally {
                lock.unlock();
            }
        }
        if (provider != null) {
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.INSTANCE.getServices().put(AppConfig.class, provider);
            } finally {
                lock.unlock();
            }
        }
        if (provider != null) {
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.INSTANCE.getServices().put(ServiceConfig.class, provider);
            } finally {
                lock.unlock();
            }
        }
    }
}
