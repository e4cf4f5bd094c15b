/*
 * Provides a Context-dependent title string from the TitleProvider registered under ServiceKey.
 * The nested Accessor singleton looks it up on every call while holding the registry lock.
 */
package app.hooks;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import registry.MissingServiceException;
import services.ServiceKey;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

public interface TitleProvider {
    /**
     * Reading this implicitly static field triggers Accessor's initialization, so all callers
     * share one instance.
     */
    Accessor accessor = Accessor.instance;

    String getTitle(Context context);

    public final class Accessor {
        public static final TitleProvider.Accessor instance = new TitleProvider.Accessor();


        @AnyThread
        public final TitleProvider getProvider() {
            ServiceKey serviceKey = ServiceKey.INSTANCE;
            Lock lock = serviceKey.getLock();
            lock.lock();

            TitleProvider provider;
            try {
                Object service = serviceKey.getServices().get(TitleProvider.class);
                // Absent and wrong-typed entries both become null and lead to
                // MissingServiceException with this interface's name.
                provider = service instanceof TitleProvider ? (TitleProvider) service : null;
            } finally {
                lock.unlock();
            }

            if (provider == null) {
                String name = TitleProvider.class.getName();
                isgy_2.ym(name, StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                throw new MissingServiceException(name);
            } else {
                return provider;
            }
        }
    }
}
