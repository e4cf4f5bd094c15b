package app.startup2;

import android.app.Application;

import analytics.ChannelEntry;
import app.channel.ChannelManager;
import app.init.AppInitializer;

/** Starts the analytics channel once the user has agreed to the privacy policy. */
public final class AnalyticsInitializer extends AppInitializer {
    public static final AnalyticsInitializer INSTANCE = new AnalyticsInitializer();

    /** The app's channel, which the analytics SDK creates by its class name. */
    public static final class AppChannel implements ChannelEntry {
    }

    @Override
    public void onInit(Application application) {
        ChannelManager.init(application, AppChannel.class);
    }
}
