/*
 * Service contract initialized with a Context, resolved at runtime through a shared registry.
 * AppServiceProvider looks up the registered AppService while holding the registry's lock and
 * throws MissingServiceException if none is found.
 */
package app.service2;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import services.ServiceKey;

import registry.MissingServiceException;

public interface AppService {
    public static final AppServiceProvider provider = AppServiceProvider.INSTANCE;

    void init(Context context);

    public static final class AppServiceProvider {
        public static final AppServiceProvider INSTANCE = new AppServiceProvider();

        public final AppService getService() {
            ServiceKey registry = ServiceKey.INSTANCE;
            Lock lock = registry.getLock();
            // Only the map read is guarded, and the lock is released before the result is checked.
            lock.lock();
            AppService service;
            try {
                Object registered = registry.getServices().get(AppService.class);
                // An entry that is not an AppService is treated the same as a missing entry.
                service = registered instanceof AppService ? (AppService) registered : null;
            } finally {
                lock.unlock();
            }
            if (service != null) {
                return service;
            }
            String name = AppService.class.getName();
            // Callers get an exception naming the interface, never a null.
            throw new MissingServiceException(name);
        }
    }
}
