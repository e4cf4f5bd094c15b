/*
 * Adapts the activity tracker to a listener: for each created activity, the activity and the class
 * name that BaseActivityTracker supplies go straight to the ActivityListener.
 */
package com.mob.pushsdk.core;

import android.app.Activity;

import com.mob.pushsdk.base.BaseActivityTracker;

/** An activity tracker that hands each event to a listener. */
public class PushPlugin extends BaseActivityTracker {
    private final ActivityListener listener;

    public interface ActivityListener {
        void onActivityEvent(Activity activity, String type);
    }

    public PushPlugin(ActivityListener listener) {
        // Must not be null, because every event calls it.
        this.listener = listener;
    }

    @Override
    public void onActivityEvent(Activity activity, String type) {
        listener.onActivityEvent(activity, type);
    }
}
