/*
 * Posts a notification and re-posts it after a fixed delay until a per-tag attempt count kept in
 * PushPreferences reaches maxCount. send stores tag, id and builder in fields, posts once on a
 * TaskRunner task, records the attempt and queues a main-looper message keyed by retryToken.
 * handleMessage then calls scheduleRetry, which cancels and re-posts with a fresh timestamp,
 * records another attempt, rebuilds the builder from the stored message and queues the next
 * message while the count is below maxCount. A callback registered with NotifyActionManager for
 * the tag clears the fields and, if a retry is still queued, removes it, which ends the cycle.
 */
package com.mob.pushsdk.notification.impl.delayed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.notification.api.NotificationSender;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.notify.NotifyActionManager;
import com.mob.pushsdk.prefs.PushPreferences;

import java.util.HashMap;

import strings.StringDecoder;

/**
 * 通知方式：延时重推
 */
public class DelayedNotifier implements NotificationSender {
    /**
     * Used as Message.what for every retry; only messages with this value start a retry and are
     * removed on cancel. The cast keeps the low 32 bits of the creation time.
     */
    public int retryToken = (int) System.currentTimeMillis();
    private final NotificationManager manager;
    private final int maxCount;
    private final int retryDelaySeconds;
    private String groupKey;
    private int notificationId;
    private Notification.Builder builder;
    /**
     * Bound to the main looper, which times the delay; the cancel and re-post work is handed to
     * TaskRunner in scheduleRetry.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (retryToken == msg.what) {
                ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                // builder is null after the action callback cleared it or after buildNotification
                // returned null; either way no further retry is started.
                if (ObjectUtils.isNull(builder)) {
                    return false;
                }
                scheduleRetry();
            }
            return false;
        }
    });

    public DelayedNotifier(Context context, int maxCount, int retryDelaySeconds) {
        this.manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{},new byte[]{}));
        this.maxCount = maxCount;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    /**
     * 重新展示通知，未达到最大次数时继续安排重推
     */
    private void scheduleRetry() {
        TaskRunner.runTask(new TaskRunner.BaseTask (){
            @Override
            public void execute( ) {
                ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                // groupKey and notificationId are read from the fields, so a later send on this
                // instance redirects the retry to the new notification.
                manager.cancel(groupKey, notificationId);
                if (ObjectUtils.nonNull(builder)) {
                    // Refreshes the timestamp so the shown time is that of the re-post.
                    builder.setWhen(System.currentTimeMillis());
                    showNotification(groupKey, notificationId, builder);
                    PushPreferences.recordMessageAttempt(groupKey);
                    // The builder for the next round is rebuilt from the message stored under
                    // groupKey with id 0; a null result stops the next handleMessage.
                    builder = NotificationDispatcher2.getInstance().buildNotification(PushPreferences.getMessage(groupKey), 0);
                    String messageRecord = PushPreferences.getMessageRecord(groupKey);
                    if (!TextUtils.isEmpty(messageRecord)) {
                        // The second field of the split record is the attempt count: with maxCount
                        // 3, a count of 3 removes the stored message and ends the cycle, while 2
                        // queues another retry.
                        if (Integer.parseInt(messageRecord.split(StringDecoder.decode(new byte[]{},new byte[]{}))[1]) == maxCount) {
                            ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                            PushPreferences.removeMessage(groupKey);
                        } else if (Integer.parseInt(messageRecord.split(StringDecoder.decode(new byte[]{},new byte[]{}))[1]) < maxCount) {
                            // The int is multiplied by a long, so the delay is computed in long
                            // milliseconds, e.g. 30 seconds becomes 30000.
                            retryHandler.sendEmptyMessageDelayed(retryToken, retryDelaySeconds * 1000L);
                        } else {
                            // A count above maxCount queues nothing and leaves the stored record
                            // in place.
                            ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                        }
                    }
                } else {
                    ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                }

            }
        });
    }

    @Override
    public void send(final String tag, final int id, final Notification.Builder builder, Bundle bundle) {
        // scheduleRetry reads these fields later, so each send replaces whatever notification an
        // earlier send on this instance was retrying.
        groupKey = tag;
        notificationId = id;
        this.builder = builder;
        // 开启定时任务 延时通知
        TaskRunner.runTask(new TaskRunner.BaseTask() {
            @Override
            public void execute() {
                // Stays 0 when no record exists, so a first post queues a retry whenever maxCount
                // is at least 1; with maxCount 0 it posts once and only logs.
                int alreadyPush = 0;
                String messageRecord = PushPreferences.getMessageRecord(tag);
                if (!TextUtils.isEmpty(messageRecord)) {
                    alreadyPush = Integer.parseInt(messageRecord.split(StringDecoder.decode(new byte[]{},new byte[]{}))[1]);
                    // A tag that already reached maxCount is not shown again; its record is
                    // removed and no retry is queued.
                    if (alreadyPush >= maxCount) {
                        PushPreferences.removeMessage(tag);
                        return;
                    }
                    showNotification(tag, id, builder);
                    PushPreferences.recordMessageAttempt(tag);
                } else {
                    showNotification(tag, id, builder);
                    PushPreferences.recordMessageAttempt(tag);
                }
                // Uses the count read before this post: with maxCount 3 and a stored count of 2, 3
                // <= 3 queues one more retry.
                if (alreadyPush + 1 <= maxCount) {
                    retryHandler.sendEmptyMessageDelayed(retryToken, retryDelaySeconds * 1000L);
                } else {
                    ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            }
        });
        // Clearing the fields first makes any later handleMessage see a null builder and stop,
        // even before the queued message is removed.
        NotifyActionManager.getInstance().addCallback(tag, new MobPushCallback<String>() {
            public void handleResult(final String res) {
                //  取消通知
                groupKey = "";
                notificationId = 0;
                DelayedNotifier.this.builder = null;
                //  取消停止延时
                TaskRunner.runAsync(new TaskRunner.BaseTask() {
                    @Override
                    public void execute() {
                        // The stored message is removed only if a retry is still queued, and under
                        // res, the value the callback received, since groupKey was just cleared.
                        if (retryHandler.hasMessages(retryToken)) {
                            ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{},new byte[]{}) + res);
                            retryHandler.removeMessages(retryToken);
                            PushPreferences.removeMessage(res);
                        }
                    }
                });
                // Deregistration uses res, not the tag captured when the callback was added.
                NotifyActionManager.getInstance().removeCallback(res);
            }

            @Override
            public void onCallback(String res) {
                handleResult(res);
            }

        });
    }

    public void setGroup(Notification.Builder builder, String groupKey) {
        // Until privacy consent is recorded the group stays unset, but the notification is still
        // posted.
        if (!PushPreferences.isAgreedPrivacy()) {
            return;
        }
        if (!ObjectUtils.isNull(builder) && !TextUtils.isEmpty(groupKey)) {
            builder.setGroup(groupKey);
        }
    }

    /***
     * 展示跟进通知栏
     *
     * @param tag     通知tag
     * @param id      通知ID
     * @param builder 通知builder
     */
    private void showNotification(String tag, int id, Notification.Builder builder) {
        if (ObjectUtils.nonNull(builder)) {
            setGroup(builder, StringDecoder.decode(new byte[]{},new byte[]{}));
            // The one-element array lets the callback replace this first build; posting happens
            // only inside the callback.
            final Notification[] notification = new Notification[]{builder.build()};
            NotificationDispatcher2.getInstance().buildNotification(builder, new MobPushCallback<Notification>() {
                public void onNotification(Notification res) {
                    if (ObjectUtils.isNull(res)) {
                        notification[0] = builder.build();
                    } else {
                        notification[0] = res;
                    }
                    manager.notify(tag, id, notification[0]);
                }

                @Override
                public void onCallback(Notification res) {
                    onNotification(res);
                }

            });
        }
    }

    // 上报跟进通知
    private void reportMessage(final MobPushNotifyMessage message) {
        if (ObjectUtils.isNull(message)) {
            return;
        }
        TaskRunner.runTask(new TaskRunner.BaseTask() {
            @Override
            public void execute() {
                final String id = message.getMessageId();
                com.mob.pushsdk.manager.PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{},new byte[]{}) + id);
                final HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                data.put(StringDecoder.decode(new byte[]{},new byte[]{}), 1);
                // On failure the same command is sent once more with no handler, so this code does
                // not retry a second failure.
                SafePushProxy.getInstance().pushCommand(new String[]{id}, data,new ErrorHandler() {
                    @Override
                    public void onResult(Object res) {
                        super.onResult(res);
                    }

                    @Override
                    public void reportError(int code, Throwable res) {
                        super.reportError(code, res);
                        SafePushProxy.getInstance().pushCommand(new String[]{id}, data,null);
                    }
                });
            }
        });

    }

}
