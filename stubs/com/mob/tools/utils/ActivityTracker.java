// Stand-in for the vendor SDK's activity tracker (com.mob.tools.utils.ActivityTracker): one set of
// ActivityLifecycleCallbacks on the application, handed on to the trackers added.
package com.mob.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker {
    public interface Tracker {
        void onCreated(Activity activity, Bundle savedInstanceState);

        default void onStarted(Activity activity) {
        }

        default void onStopped(Activity activity) {
        }
    }

    private static ActivityTracker instance;
    private final CopyOnWriteArrayList<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker((Application) context.getApplicationContext());
        }
        return instance;
    }

    private ActivityTracker(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                for (Tracker t : trackers) t.onCreated(a, b);
            }

            public void onActivityStarted(Activity a) {
                for (Tracker t : trackers) t.onStarted(a);
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
                for (Tracker t : trackers) t.onStopped(a);
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public void addTracker(Tracker tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    public void removeTracker(Tracker tracker) {
        trackers.remove(tracker);
    }
}
