/*
 * Registers one activity lifecycle callback on the application. Its only active hook logs a screen
 * view for the resumed activity, with a null second argument.
 */
package app.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.analytics.AnalyticsEvents;

/** Once the channel has started, reports each activity the user brings to the front as a screen view. */
public final class DownloadConfig {

    /**
     * Each call adds another callback, so calling setup twice logs every resume twice. The hook
     * also fires again when an activity comes back from the background or is recreated.
     */
    public static void setup(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                AnalyticsEvents.logScreenView(activity, null);
            }

            // The remaining overrides are required by the interface and stay empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
