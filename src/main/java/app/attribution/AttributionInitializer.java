package app.attribution;

import android.app.Application;

import app.init.AppInitializer;

/** Runs once when the attribution is complete. */
public final class AttributionInitializer extends AppInitializer {
    public static final AttributionInitializer INSTANCE = new AttributionInitializer();

    @Override
    public void onInit(Application application) {
    }
}
