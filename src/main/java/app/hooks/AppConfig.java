/*
 * Declares the app-level configuration values (name, title and icon resources, version, channel,
 * flavor, device id, cache path, update URL, alias) that a registered provider supplies. The
 * nested Accessor singleton finds that provider in the shared ServiceKey registry, and callers
 * reach it through the accessor field. An implementation must be registered before the first
 * lookup, or the lookup throws.
 */
package app.hooks;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.concurrent.locks.Lock;

import registry.MissingServiceException;
import services.ServiceKey;

import sm2y28yy.isgy_2;

import strings.StringDecoder;

public interface AppConfig {
    /**
     * Interface fields are implicitly public static final, and reading this one initializes
     * Accessor, so every caller shares one instance.
     */
    Accessor accessor = AppConfig.Accessor.instance;

    String getAppName(Context context);

    @StringRes
    int getTitleResId(Context context);

    @DrawableRes
    int getIconResId(Context context);

    String getVersionName(Context context);

    int getVersionCode(Context context);

    String getChannel(Context context);

    String getFlavor();

    String getDeviceId(Context context);

    String getCachePath(Context context);

    String getUpdateUrl(Context context);

    String getAlias();

    public final class Accessor {
        public static final AppConfig.Accessor instance = new AppConfig.Accessor();


        /**
         * Reads the registry map under its lock on every call, with no caching, and the finally
         * block releases the lock even if the lookup throws. A missing entry and an entry that
         * does not implement AppConfig both give null, and both end in MissingServiceException
         * named after this interface, which is thrown after the lock is released.
         */
        @AnyThread
        public final AppConfig getProvider() {
            ServiceKey serviceKey = ServiceKey.INSTANCE;
            Lock lock = serviceKey.getLock();
            lock.lock();

            AppConfig provider;
            try {
                Object service = serviceKey.getServices().get(AppConfig.class);
                provider = service instanceof AppConfig ? (AppConfig) service : null;
            } finally {
                lock.unlock();
            }

            if (provider == null) {
                String name = AppConfig.class.getName();
                isgy_2.ym(name, StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                throw new MissingServiceException(name);
            } else {
                return provider;
            }
        }
    }
}
