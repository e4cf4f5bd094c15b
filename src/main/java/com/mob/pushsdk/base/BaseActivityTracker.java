package com.mob.pushsdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.mob.tools.utils.ActivityTracker;

/** Reports each activity that is created, named by its class. */
public abstract class BaseActivityTracker implements ActivityTracker.Tracker {

    public abstract void onActivityEvent(Activity activity, String targetClass);

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
        onActivityEvent(activity, activity.getClass().getName());
    }
}
