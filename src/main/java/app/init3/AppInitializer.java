/*
 * Singleton initializer that turns off startup settings and then registers an AppInfoProvider with
 * AppFacade, and flushes AppFacade on request.
 */
package app.init3;

import android.app.Application;

import strings.StringDecoder;

import app.core.AppFacade;

import app.setup.StartupSettings;

public final class AppInitializer extends app.init.AppInitializer {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final AppInitializer INSTANCE = new AppInitializer();

    @Override
    public void onInit(Application application) {
        StartupSettings.setEnabled(false);
        // Registration happens after startup settings are disabled.
        AppFacade.registerListener(new app.init3.AppInfoProvider(application));
    }

    public final void initIfEnabled(Application application, boolean enabled) {
        // When enabled is false, nothing happens.
        if (enabled) {
            AppFacade.flush();
        }
    }
}
