// Stand-in for the push SDK's button-action receiver (com.mob.pushsdk.impl.MobPushHandleReceiver): hands the
// broadcast of a custom-template button to the SDK's action manager.
package com.mob.pushsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.pushsdk.notify.NotifyActionManager;

public class MobPushHandleReceiver extends BroadcastReceiver {
    private NotifyActionReceiver.ActionListener listener;

    public void setListener(NotifyActionReceiver.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyActionManager.getInstance().handleActionCenterIntent(intent);
    }
}
