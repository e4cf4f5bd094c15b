package app.push;

import android.app.Application;

import app.init.AppInitializer;

/** Starts the push SDK once, when the base context is attached. */
public final class PushInitializer extends AppInitializer {
    public static final PushInitializer INSTANCE = new PushInitializer();

    @Override
    public void onInit(Application application) {
    }
}
