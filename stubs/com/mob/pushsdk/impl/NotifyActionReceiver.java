// Stand-in for the push SDK's notification tap/delete receiver (com.mob.pushsdk.impl.NotifyActionReceiver):
// hands the broadcast to the SDK's action manager.
package com.mob.pushsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.pushsdk.notify.NotifyActionManager;

public class NotifyActionReceiver extends BroadcastReceiver {
    private ActionListener listener;

    public interface ActionListener {
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyActionManager.getInstance().handleNotifyAction(context, intent);
    }
}
