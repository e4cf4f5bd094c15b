/*
 * Exposes an AttributionData store through the ConsentRepositoryHolder implementation registered
 * under ServiceKey. The nested Accessor singleton resolves that implementation afresh on each
 * call.
 */
package app.hooks;

import androidx.annotation.AnyThread;

import app.privacy.AttributionData;

import java.util.concurrent.locks.Lock;

import registry.MissingServiceException;
import services.ServiceKey;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

public interface ConsentRepositoryHolder {
    /**
     * Shared singleton; reading it initializes Accessor.
     */
    Accessor accessor = Accessor.instance;

    AttributionData getStore();

    public final class Accessor {
        public static final ConsentRepositoryHolder.Accessor instance = new ConsentRepositoryHolder.Accessor();


        /**
         * The map lookup runs under the registry lock, which finally always releases. An absent
         * entry or one of the wrong type becomes null, and null ends in MissingServiceException
         * named after this interface, thrown after unlocking.
         */
        @AnyThread
        public final ConsentRepositoryHolder getProvider() {
            ServiceKey serviceKey = ServiceKey.INSTANCE;
            Lock lock = serviceKey.getLock();
            lock.lock();

            ConsentRepositoryHolder provider;
            try {
                Object service = serviceKey.getServices().get(ConsentRepositoryHolder.class);
                provider = service instanceof ConsentRepositoryHolder ? (ConsentRepositoryHolder) service : null;
            } finally {
                lock.unlock();
            }

            if (provider == null) {
                String name = ConsentRepositoryHolder.class.getName();
                isgy_2.ym(name, StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                throw new MissingServiceException(name);
            } else {
                return provider;
            }
        }
    }
}
