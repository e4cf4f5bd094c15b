/*
 * Provides a Context-dependent label from the LabelProvider registered under ServiceKey. The
 * nested Accessor singleton reads the registry under its lock and throws MissingServiceException
 * when nothing usable is registered.
 */
package app.hooks;

import android.content.Context;

import androidx.annotation.AnyThread;

import java.util.concurrent.locks.Lock;

import registry.MissingServiceException;
import services.ServiceKey;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

public interface LabelProvider {
    Accessor accessor = Accessor.instance;

    String getLabel(Context context);

    public final class Accessor {
        public static final LabelProvider.Accessor instance = new LabelProvider.Accessor();


        @AnyThread
        public final LabelProvider getProvider() {
            ServiceKey serviceKey = ServiceKey.INSTANCE;
            Lock lock = serviceKey.getLock();
            lock.lock();

            LabelProvider provider;
            try {
                // Only the map read is guarded, and the unlock in finally runs even if get throws.
                Object service = serviceKey.getServices().get(LabelProvider.class);
                provider = service instanceof LabelProvider ? (LabelProvider) service : null;
            } finally {
                lock.unlock();
            }

            // Also reached when the stored object is not a LabelProvider; the thrown exception
            // carries this interface's name.
            if (provider == null) {
                String name = LabelProvider.class.getName();
                isgy_2.ym(name, StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                throw new MissingServiceException(name);
            } else {
                return provider;
            }
        }
    }
}
