package app.startup2;

import android.app.Application;

import app.channel.ChannelManager;
import app.init.AppInitializer;

/** Starts the analytics channel once the user has agreed to the privacy policy. */
public final class AnalyticsInitializer extends AppInitializer {
    public static final AnalyticsInitializer INSTANCE = new AnalyticsInitializer();

    @Override
    public void onInit(Application application) {
        ChannelManager.init(application, null);
    }
}
