package services;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** The app's service registry: one instance per process, guarded by its lock. */
public final class ServiceKey {
    public static final ServiceKey INSTANCE = new ServiceKey();

    private final Lock lock = new ReentrantLock();
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceKey() {
    }

    public Lock getLock() {
        return lock;
    }

    public Map<Class<?>, Object> getServices() {
        return services;
    }
}
