/*
 * Supplies a Context-dependent AttributionData from the ContextStore implementation registered
 * under ServiceKey. The nested Accessor singleton finds it at call time, and nothing is cached, so
 * the registry is read again on every call.
 */
package app.hooks;

import android.content.Context;

import androidx.annotation.AnyThread;

import app.privacy.AttributionData;

import java.util.concurrent.locks.Lock;

import registry.MissingServiceException;
import services.ServiceKey;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

public interface ContextStore {
    Accessor accessor = Accessor.instance;


    AttributionData getContextStore(Context context);

    /** Resolves the registered provider at runtime. */
    public final class Accessor {
        public static final Accessor instance = new Accessor();

        /** Resolve registered provider or throw if missing. */
        @AnyThread
        public final ContextStore getProvider() {
            ServiceKey serviceKey = ServiceKey.INSTANCE;
            Lock lock = serviceKey.getLock();
            lock.lock();

            ContextStore provider;
            try {
                Object service = serviceKey.getServices().get(ContextStore.class);
                // The instanceof test treats an absent key and a value of another type the same
                // way, as null.
                provider = service instanceof ContextStore ? (ContextStore) service : null;
            } finally {
                lock.unlock();
            }

            // The throw happens after finally has released the lock, so a failed lookup leaves the
            // registry unlocked.
            if (provider == null) {
                String name = ContextStore.class.getName();
                isgy_2.ym(name, StringDecoder.decode(new byte[] {}, new byte[] {
                        }));
                throw new MissingServiceException(name);
            } else {
                return provider;
            }
        }
    }
}
