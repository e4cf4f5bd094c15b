/*
 * Posts a notification at once: send sets the builder's group, builds a Notification, hands the
 * builder to NotificationDispatcher2 for the badge step and, in the callback, posts the returned
 * Notification through the NotificationManager taken at construction, building afresh if the
 * callback gets null. A null builder posts nothing.
 */
package com.mob.pushsdk.notification.impl.basic;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.notification.api.NotificationSender;
import com.mob.pushsdk.prefs.PushPreferences;

import strings.StringDecoder;

/**
 * 通知方式：默认
 */
public class BasicNotifier  implements NotificationSender {
    public NotificationManager manager;

    public BasicNotifier(Context context) {
        manager =(NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{},new byte[]{}));
    }
    @Override
    public void send(final String tag, final int id, final Notification.Builder builder, Bundle bundle) {
        if (ObjectUtils.nonNull(builder)) {
            setGroup(builder, StringDecoder.decode(new byte[]{},new byte[]{}));
            // The one-element array lets the anonymous callback replace the value; both branches
            // of the callback overwrite this first build.
            final Notification[] notification = new Notification[]{builder.build()};
            NotificationDispatcher2.getInstance().buildNotification(builder, new MobPushCallback<Notification>() {
                public void onNotification(Notification res) {
                    if (ObjectUtils.isNull(res)) {
                        notification[0] = builder.build();
                    } else {
                        notification[0] = res;
                    }
                    // Posting happens only inside the callback, so if the callback never runs
                    // nothing is shown.
                    manager.notify(tag, id, notification[0]);
                }

                @Override
                public void onCallback(Notification res) {
                    onNotification(res);
                }
            });
        }
    }

    public void setGroup(Notification.Builder builder, String groupKey) {
        // Until privacy consent is recorded the group stays unset, but send still posts the
        // notification.
        if (!PushPreferences.isAgreedPrivacy()) {
            return;
        }
        if (!ObjectUtils.isNull(builder) && !TextUtils.isEmpty(groupKey)) {
            builder.setGroup(groupKey);
        }
    }
}
