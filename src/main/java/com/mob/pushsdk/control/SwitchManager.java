package com.mob.pushsdk.control;

import androidx.core.app.NotificationManagerCompat;

import com.mob.MobSDK;

/** Tells whether the user has blocked the app's notifications. */
public class SwitchManager {
    private static final SwitchManager instance = new SwitchManager();

    public static SwitchManager getInstance() {
        return instance;
    }

    public boolean isBlocked() {
        return !NotificationManagerCompat.from(MobSDK.getContext()).areNotificationsEnabled();
    }
}
