package app.startup;

import android.app.Application;

import app.init.AppInitializer;

/** Runs once when the application is created. */
public final class StartupInitializer extends AppInitializer {
    public static final StartupInitializer INSTANCE = new StartupInitializer();

    @Override
    public void onInit(Application application) {
    }
}
