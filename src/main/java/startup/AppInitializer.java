/*
 * Hooks SDK setup into application start: onInit hands initSdk to BackgroundExecutor, and initSdk
 * registers ProviderConfig's class with SdkInitializer. ProviderConfig answers the SDK's
 * configuration lookups. Key, version and salt are each built around the current device id, and
 * typed lookups by key are forwarded to Metrics.INSTANCE.
 */
package startup;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import checks.Checks;
import app.hooks.AppConfig;
import app.startup.hooks.Metrics;
import app.settings2.DefaultAppConfig;
import app.settings2.SdkInitializer;
import strings.StringDecoder;
import app.tasks.BackgroundExecutor;
import yt82.mi_2;

public final class AppInitializer extends app.init.AppInitializer {

    public static final AppInitializer INSTANCE = new AppInitializer();

    /**
     * Passes ProviderConfig.class, not an instance, and returns mi_2.tg28 whatever happens during
     * initialization.
     */
    public static final mi_2 initSdk(Application application) {
        SdkInitializer.initialize(application, ProviderConfig.class);
        return mi_2.tg28;
    }

    public static final class ProviderConfig extends DefaultAppConfig {
        @Override
        public String getKey() {
            // The device id is fetched again on every call, so the result follows the provider's
            // current answer. It is joined as a decoded prefix, then the id, then a decoded
            // suffix; getVersion and getSalt follow the same pattern.
            String deviceId = AppConfig.accessor.getProvider().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{
            }, new byte[]{
            }) + deviceId + StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }

        @Override
        public long getLong(String key, long defValue) {
            return Metrics.INSTANCE.readLong(key, defValue);
        }

        @Override
        public String getVersion() {
            String deviceId = AppConfig.accessor.getProvider().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{
            }, new byte[]{
            }) + deviceId + StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }

        @Override
        public String getString(String key, String defValue) {
            // The value read is passed to Checks.check before it is returned, while the long and
            // int getters return Metrics' value directly.
            String s = Metrics.INSTANCE.readString(key, defValue);
            Checks.check(s);
            return s;
        }

        @Override
        public String getSalt() {
            String deviceId = AppConfig.accessor.getProvider().getDeviceId(Utils.getApp());
            return StringDecoder.decode(new byte[]{
            }, new byte[]{
            }) + deviceId + StringDecoder.decode(new byte[]{
            }, new byte[]{
            });
        }

        @Override
        public int getInt(String key, int defValue) {
            return Metrics.INSTANCE.readInt(key, defValue);
        }
    }

    @Override
    public void onInit(Application app) {
        // Runs on the background executor, so onInit returns before SDK setup finishes, and
        // callers must not assume the SDK is ready at that point.
        BackgroundExecutor.execute(() -> initSdk(app));
    }
}
