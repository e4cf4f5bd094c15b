package base64plugin;

import app.hooks.AppConfig;
import app.hooks.StoreProvider;
import app.modules.ServiceConfig;
import app.services.ServiceKey;

import java.util.concurrent.locks.Lock;

public final class PluginRegistrar {

    public static final void registerPlugins(BaseConsentProvider provider, ServiceKey key) {
        if (provider != null) {
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.REGISTRY.getMap().put(StoreProvider.class, provider);
            } finally {
                lock.unlock();
            }
        }
        if (provider != null) {
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.REGISTRY.getMap().put(AppConfig.class, provider);
            } finally {
                lock.unlock();
            }
        }
        if (provider != null) {
            Lock lock = key.getLock();
            lock.lock();

            try {
                ServiceKey.REGISTRY.getMap().put(ServiceConfig.class, provider);
            } finally {
                lock.unlock();
            }
        }
    }
}
