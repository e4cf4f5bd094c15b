// Stand-in for the vendor SDK's foreground tracker factory (com.mob.mcl.TrackerFactory): a tracker that tells its
// listener when the first activity starts and when the last one stops.
package com.mob.mcl;

import android.app.Activity;
import android.os.Bundle;

import com.mob.tools.utils.ActivityTracker;

public class TrackerFactory {
    public interface Listener {
        void onActive();

        void onInactive();
    }

    public static ActivityTracker.Tracker create(final Listener listener) {
        return new ActivityTracker.Tracker() {
            private int started;

            public void onCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onStarted(Activity activity) {
                if (started++ == 0) {
                    listener.onActive();
                }
            }

            public void onStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    listener.onInactive();
                }
            }
        };
    }
}
