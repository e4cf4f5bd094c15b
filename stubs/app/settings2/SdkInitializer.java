// Stand-in for the SDK started by startup.AppInitializer (not served): it creates the app's config once and keeps it.
package app.settings2;

import android.app.Application;

public final class SdkInitializer {
    public static volatile DefaultAppConfig config;

    public static synchronized void initialize(Application application, Class<? extends DefaultAppConfig> configClass) {
        if (config != null) {
            return;
        }
        try {
            config = configClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
