/*
 * Turns push messages into system notifications and keeps the app's badge count, as a single
 * lazily created instance. A notification goes through showNotification. It first fetches the app
 * name and icon asynchronously, then either uses a Notification from a registered tailor or custom
 * object, or builds a Notification.Builder (channel, icons, pending intents, style) and hands it
 * to one of several senders. Each shown notification is recorded in a pending list, and once that
 * list reaches a stored limit an older entry is cancelled shortly before the next one is shown.
 * The badge methods change the count held in PushConfig and pass it to
 * NotificationDispatcher2.clearStatus. Stored quiet hours turn off sound and vibration.
 */
package com.mob.pushsdk.badge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushTailorNotification;
import com.mob.pushsdk.notification.api.NotificationConfig;
import com.mob.pushsdk.notification.api.NotificationSender;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.notification.impl.basic.BasicNotifier;
import com.mob.pushsdk.notification.impl.delayed.DelayedNotifier;
import com.mob.pushsdk.notification.DeviceChecker;
import com.mob.pushsdk.notification.NotificationHelper;
import com.mob.pushsdk.notification.style.NotificationStyler;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.pushsdk.control.SwitchManager;
import com.mob.pushsdk.device.IntentUtils;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.PendingIntentCompat;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.notify2.NotificationChannelManager;
import com.mob.pushsdk.notify2.PendingIntentHelper;
import com.mob.pushsdk.notify2.channel.ChannelConfig;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.plugins.PluginManager2;
import com.mob.pushsdk.plugins.PushPlugin;
import com.mob.pushsdk.plugins.fcm.FcmPlugin;
import com.mob.pushsdk.plugins.meizu.MeizuPlugin;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import strings.StringDecoder;

/**
 * Implements INotificationEmitter. Settings changed through the setters are written to
 * PushPreferences, and the constructor reads them back, so icons, quiet hours and custom
 * notification classes survive a restart.
 */
class NotificationDispatcher implements INotificationEmitter {
    /**
     * Created on the first getInstance call. That method is static synchronized, so two threads
     * can't build two instances.
     */
    private static NotificationDispatcher instance;
    /**
     * Read once in the constructor. Its type decides which badge method really counts:
     * increaseBadge acts only with no plugin or a MeizuPlugin, updateBadge only with a plugin, and
     * updateBadgeState zeroes the count for an FcmPlugin.
     */
    private PushPlugin pushPlugin;

    /**
     * Written both by setSmallIcon and by the app-info callback in showNotification, and read in
     * buildNotification. A value below 1 means no explicit resource, so the application icon
     * drawable is used instead on M and later.
     */
    private volatile int smallIconRes;//应用图标资源ID
    /**
     * Loaded in the constructor from the value setLargeIcon persists. When it is 0 or less and the
     * message has no image path, the large icon is decoded from smallIconRes instead.
     */
    private int largeIconRes;//应用大图标资源ID
    /**
     * Overwritten with PushConfig.nextId on every buildNotification call. It then serves as the
     * request code of both pending intents and as the key stored in activeNotifications.
     */
    private int notifyId = 0;//当前通知ID
    /**
     * Key and value are both the id from buildNotification as a string. clearNotification only
     * decrements the badge and cancels ids found here.
     */
    private Map<String, String> activeNotifications;

    /**
     * Stays null if the system service lookup in the constructor throws. cancelById checks for
     * null before using it.
     */
    private NotificationManager notificationManager;//通知管理类

    /**
     * Used only to run the overflow cancellation 500 ms after it is decided.
     */
    private Handler handler;

    /**
     * Filled with the app name from the app-info response. buildNotification uses it as the title
     * when the message has none.
     */
    private volatile String defaultTitle;//默认的通知标题

    /**
     * Second choice in buildCustomNotification. It is asked for a Notification only when the
     * tailor object is absent or returned null.
     */
    private MobPushCustomNotification customNotification;//自定义通知类
    /**
     * First choice in buildCustomNotification. It receives the whole message rather than the
     * separate fields the custom object gets.
     */
    private MobPushTailorNotification tailorNotification;//自定义通知类

    /**
     * Quiet window read by isQuietTime, with the end minute inclusive. All four fields stay 0
     * unless a stored four-element array or setQuietHours supplies values.
     */
    private int quietStartHour;
    private int quietStartMinute;
    private int quietEndHour;
    private int quietEndMinute;

    /**
     * Each entry is the notify id string, a separator and the type id, as written by addPending.
     * Iteration works on a snapshot, so adds and removes from other threads don't break the loop
     * in pollPendingNotification.
     */
    private CopyOnWriteArrayList<String> pendingNotifications = new CopyOnWriteArrayList<>();

    /**
     * Makes the size check and poll in cancelOverflowNotification one step with respect to
     * addPending. removePending does not take it.
     */
    private volatile Object pendingLock = new Object();

    /**
     * Passed to NotificationHelper through applyConfig when that helper sends. When it reports a
     * String, that exact string is removed from the pending list, so only a value in the full
     * stored entry form has any effect.
     */
    private NotificationConfig notifyCallback;

    /**
     * All steps that can fail are inside try blocks and are logged, so construction continues past
     * a failed handler or manager lookup. The fields those steps set are then left null.
     */
    private NotificationDispatcher() {
        try {
            notifyCallback = new NotificationConfig() {
                @Override
                public void onConfigChanged(Object newValue) {
                    if (ObjectUtils.isNotNull(newValue) && newValue instanceof String) {
                        String config = (String) newValue;
                        removePending(config);
                    }
                }
            };
            handler = MobHandlerThread.newHandler(null);
            notificationManager = (NotificationManager) MobSDK
                    .getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }

        // The large icon resource is read back through getMaxRetry, which is the same preference
        // setLargeIcon writes with setMaxRetry.
        largeIconRes = PushPreferences.getMaxRetry();
        int[] quietHours = PushPreferences.getQuietHours();
        // A stored array is applied only when it has exactly four values, in the order
        // setQuietHours writes them: start hour, start minute, end hour, end minute.
        if (quietHours != null && quietHours.length == 4) {
            quietStartHour = quietHours[0];
            quietStartMinute = quietHours[1];
            quietEndHour = quietHours[2];
            quietEndMinute = quietHours[3];
        }

        // Rebuilds the tailor and custom notification objects from class names stored in earlier
        // runs.
        loadCustomNotifications();

        pushPlugin = PluginManager2.getInstance().getPlugin();
        activeNotifications = new HashMap<String, String>();

        NotificationChannelManager.getInstance().deleteChannels();
    }

    /**
     * Compares the current hour and minute with the window, treating both ends as inclusive. If
     * the start hour is after the end hour, the window wraps past midnight. For 22:30 to 07:15,
     * times from 22:30 through 23:59, 00:00 through 06:59, and 07:00 through 07:15 are quiet,
     * while 07:16 is not. With equal hours, only minutes within that hour count, so 12:10 to 12:40
     * is quiet at 12:25. The default all-zero window is quiet only at 00:00. Any exception yields
     * false.
     */
    private boolean isQuietTime() {
        try {
            boolean needQuiet = false;
            Calendar cal = Calendar.getInstance();

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // In the wrapping case a matching start hour with an earlier minute ends the chain as
            // not quiet and never reaches the end-hour tests.
            if (quietStartHour > quietEndHour) {
                if (hour == quietStartHour) {
                    if (minute >= quietStartMinute) {
                        needQuiet = true;
                    }
                } else if (hour > quietStartHour) {
                    needQuiet = true;
                } else if (hour < quietEndHour) {
                    needQuiet = true;
                } else if (hour == quietEndHour) {
                    if (minute <= quietEndMinute) {
                        needQuiet = true;
                    }
                }
            } else {
                // If the start minute is after the end minute with equal hours, for example 12:50
                // to 12:10, no time qualifies.
                if (quietStartHour == quietEndHour) {
                    if (hour == quietStartHour && minute >= quietStartMinute && minute <= quietEndMinute) {
                        needQuiet = true;
                    }
                } else {
                    // Plain daytime window such as 09:00 to 17:30: 09:00 through 17:30 inclusive
                    // are quiet, and hours strictly between the two ends are quiet at any minute.
                    if (hour == quietStartHour) {
                        if (minute >= quietStartMinute) {
                            needQuiet = true;
                        }
                    } else if (hour > quietStartHour && hour < quietEndHour) {
                        needQuiet = true;
                    } else if (hour == quietEndHour) {
                        if (minute <= quietEndMinute) {
                            needQuiet = true;
                        }
                    }
                }
            }

            return needQuiet;
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
        return false;
    }

    /**
     * Each stored value is split at a separator. The first part is passed to
     * ReflectHelper.importClass and the second part is instantiated, first with no arguments and
     * then with the application Context. setCustomNotification stores the full class name followed
     * by the simple name. A value without a second part throws an index error, which is caught and
     * leaves the field null. A value that yields no instance is cleared, so the next start does
     * not try it again.
     */
    private void loadCustomNotifications() {
        try {
            String notificationClazz = PushPreferences.getExtraString();
            if (!TextUtils.isEmpty(notificationClazz)) {
                try {
                    String[] cls = notificationClazz
                            .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ReflectHelper.importClass(cls[0]);
                    try {
                        customNotification = (MobPushCustomNotification) ReflectHelper.newInstance(cls[1]);
                    } catch (Throwable e) {
                        customNotification = (MobPushCustomNotification) ReflectHelper.newInstance(cls[1], MobSDK.getContext());
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                }

                if (customNotification == null) {
                    PushPreferences.setExtraString(null);
                }
            }
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + notificationClazz + StringDecoder.decode(new byte[]{}, new byte[]{}) + customNotification);

            // Tailor class names come from getLastPushId and failures are cleared with
            // setUserAlias(null). These preference names are used as they stand.
            String tailorClazz = PushPreferences.getLastPushId();
            if (!TextUtils.isEmpty(tailorClazz)) {
                try {
                    String[] cls = tailorClazz
                            .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    ReflectHelper.importClass(cls[0]);
                    try {
                        tailorNotification = (MobPushTailorNotification) ReflectHelper.newInstance(cls[1]);
                    } catch (Throwable e) {
                        tailorNotification = (MobPushTailorNotification) ReflectHelper.newInstance(cls[1], MobSDK.getContext());
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logDebug(t);
                }

                if (tailorNotification == null) {
                    PushPreferences.setUserAlias(null);
                }
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    /**
     * Cancels by tag and id, as posted by the custom path of showNotification. It does nothing
     * when the manager is missing.
     */
    @Override
    public void cancelById(String id, int notifyId) {
        if (notificationManager != null) {
            notificationManager.cancel(id, notifyId);
        }
    }

    /**
     * Holds the same class lock as clearNotification, so the badge increment here and the
     * decrement there do not interleave.
     */
    @Override
    public void notify(MobPushNotifyMessage message) {
        synchronized (NotificationDispatcher.class) {
            showNotification(message, 0);
            updateBadge(message);
        }
    }

    /**
     * Shows the message again without touching the badge and without the class lock.
     */
    @Override
    public void updateNotification(MobPushNotifyMessage message) {
        showNotification(message, 0);
    }

    //超过上限时，延迟取消一条较早的通知
    private void cancelOverflowNotification() {
        // Nothing happens while the list is empty or smaller than PushPreferences.getDefaultLimit.
        // With a limit of 5 and 5 recorded entries, one is polled. It runs just before a new
        // notification is posted, so a full list makes room first.
        try {
            String id = null;
            synchronized (pendingLock) {
                if (ListUtils.isEmpty(pendingNotifications)) {
                    return;
                }
                if (pendingNotifications.size() < PushPreferences.getDefaultLimit()) {
                    return;
                }

                id = pollPendingNotification();
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }

            // The entry is split at the first separator: the tag is the text before it and the
            // numeric id is the text after it. A missing separator makes indexOf return -1, so
            // substring throws and the failure is only logged.
            int split = id.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final String tag = id.substring(0, split);
            final String notifyId = id.substring(split + 1);
            // The entry is already removed from the list when the cancel is scheduled, so a failed
            // parse or cancel inside the task does not put it back.
            handler.postDelayed(new TaskRunner.BaseTask() {
                @Override
                public void onRun() {
                    notificationManager.cancel(tag, Integer.parseInt(notifyId));
                }
            }, 500L);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    /**
     * Returns the first non-empty entry that does not start with NotificationHelper's current
     * channel id, and removes it from the list. If the current channel id is x, an entry starting
     * with x is skipped even when it is the oldest. It returns an empty string when every entry is
     * skipped, so callers must test with isEmpty, not for null.
     */
    private String pollPendingNotification() {
        if (ListUtils.isEmpty(pendingNotifications)) {
            return null;
        }

        String currentChannel = NotificationHelper.getInstance(MobSDK.getContext()).getChannelId();
        String target = "";
        for (String pending : pendingNotifications) {
            if (TextUtils.isEmpty(pending)) {
                continue;
            }

            //跳过以该前缀开头的记录
            if (!TextUtils.isEmpty(currentChannel) && pending.startsWith(currentChannel)) {
                continue;
            }
            target = pending;
            break;
        }

        if (!TextUtils.isEmpty(target)) {
            // remove(Object) drops only the first equal entry, so a duplicate entry for the same
            // notification stays in the list.
            pendingNotifications.remove(target);
        }
        return target;
    }

    /**
     * Building the instance reads preferences, instantiates custom classes by reflection and
     * deletes channels, so the first call does noticeably more work than later ones.
     */
    public static synchronized NotificationDispatcher getInstance() {
        if (instance == null) {
            instance = new NotificationDispatcher();
        }

        return instance;
    }

    /**
     * Persisted through setRetryCount. showNotification's callback reads that value again before
     * each build, and a stored value below 1 makes it use the application's own icon.
     */
    public void setSmallIcon(int smallIcon) {
        smallIconRes = smallIcon;
        PushPreferences.setRetryCount(smallIcon);
    }

    /**
     * Persisted through setMaxRetry so the constructor can restore it. A value of 0 or less makes
     * buildNotification decode the small icon resource for the large icon.
     */
    public void setLargeIcon(int largeIconRes) {
        this.largeIconRes = largeIconRes;
        PushPreferences.setMaxRetry(largeIconRes);
    }

    /**
     * No range check is made. The new window applies to the next notification built, and the array
     * order matches what the constructor reads.
     */
    public void setQuietHours(int startHour, int startMinute, int endHour, int endMinute) {
        quietStartHour = startHour;
        quietStartMinute = startMinute;
        quietEndHour = endHour;
        quietEndMinute = endMinute;
        PushPreferences.setQuietHours(new int[]{startHour, startMinute, endHour, endMinute});
    }

    /**
     * Null clears the stored class name. Otherwise it stores the full name and the simple name
     * joined by the separator that loadCustomNotifications splits on.
     */
    public void setCustomNotification(MobPushCustomNotification customNotification) {
        try {
            this.customNotification = customNotification;
            PushPreferences.setExtraString(customNotification == null ? null : customNotification.getClass().getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + customNotification.getClass().getSimpleName());
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    /**
     * Uses the same split-and-instantiate steps as loadCustomNotifications but does not store the
     * name. When instantiation fails, any earlier instance stays in place, and the preference is
     * cleared only if there was none. An empty argument removes the current instance.
     */
    public void setTailorNotification(String tailorClazz) {
        if (!TextUtils.isEmpty(tailorClazz)) {
            try {
                String[] cls = tailorClazz.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ReflectHelper.importClass(cls[0]);
                try {
                    tailorNotification = (MobPushTailorNotification) ReflectHelper.newInstance(cls[1]);
                } catch (Throwable e) {
                    tailorNotification = (MobPushTailorNotification) ReflectHelper.newInstance(cls[1], MobSDK.getContext());
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logDebug(t);
            }

            if (tailorNotification == null) {
                PushPreferences.setUserAlias(null);
            }
        } else {
            tailorNotification = null;
        }

    }

    /**
     * Everything happens inside the app-info response. That response first sets the default title
     * and small icon, then posts the notification. typeId becomes both the system notification id
     * and the number part of the pending entry.
     */
    public void showNotification(MobPushNotifyMessage message, final int typeId) {
        try {
            DH.requester(MobSDK.getContext()).getAInfoForPkg(DH.SyncMtd.getPackageName(),
                    0).getAppName().request(new DH.DHResponder() {
                @Override
                public void onResponse(DH.DHResponse response) {
                    try {
                        defaultTitle = response.getAppName();
                        // A persisted small icon below 1 means none was set, so the icon from the
                        // package's application info is used.
                        if (PushPreferences.getRetryCount() < 1) {
                            smallIconRes = response.getAInfoForPkg().icon;
                        } else {
                            smallIconRes = PushPreferences.getRetryCount();
                        }
                    } catch (Throwable t) {
                        // Setting 0 sends buildNotification down the path that draws the
                        // application icon bitmap on M and later.
                        smallIconRes = 0;
                        ErrorLogger.getInstance().logError(t);
                    }

                    try {
                        PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + message.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + typeId);
                        String notifyId;
                        // The mob notify id takes precedence, and the message id is used only when
                        // it is empty. The chosen value becomes the notification tag and the
                        // pending entry prefix.
                        if (TextUtils.isEmpty(message.getMobNotifyId())) {
                            notifyId = message.getMessageId();
                        } else {
                            notifyId = message.getMobNotifyId();
                        }

                        // A Notification from a registered tailor or custom object takes priority
                        // over the built one, and reportNotified is skipped on that path.
                        Notification notification = buildCustomNotification(message);
                        if (ObjectUtils.isNull(notification)) {
                            Notification.Builder builder = buildNotification(message);
                            Bundle extras = null;
                            boolean handledByHelper = false;
                            try {
                                // readTempExtras returns null unless the message carries enabled
                                // temporary extras. A fresh Bundle is used in that case, so the
                                // message can still be attached below.
                                extras = readTempExtras(message);
                                if (ObjectUtils.isNotNull(extras)) {
                                    handledByHelper = extras.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                } else {
                                    extras = new Bundle();
                                }
                                extras.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        message);
                            } catch (Throwable t) {
                                ErrorLogger.getInstance().logError(t);
                            }

                            // Trimming happens before sending so the new notification does not
                            // push the count past the limit.
                            cancelOverflowNotification();
                            NotificationSender sender;
                            // The order of these tests sets the priority: the helper flag from the
                            // temporary extras first, then custom style 4, then delayed ("rp")
                            // messages, and finally the basic sender.
                            if (handledByHelper) {
                                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
                                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                NotificationHelper helper = NotificationHelper.getInstance(MobSDK.getContext());
                                sender = helper;
                                helper.applyConfig(notifyCallback);
                            } else if (isCustomStyle(message)) {
                                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
                                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                sender = new NotificationStyler(new BasicNotifier(MobSDK.getContext()));
                            } else if (message.isRp()) {//延时通知
                                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);

                                //保存通知消息到本地，待通知的消息
                                PushPreferences.saveMessage(notifyId, message);
                                // The message is saved under its notify id before the delayed
                                // sender is created, and reportNotified later reads the matching
                                // record.
                                sender = new DelayedNotifier(MobSDK.getContext(), message.getRpTs(), message.getRpIv());
                            } else {
                                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
                                sender = new BasicNotifier(MobSDK.getContext());
                            }
                            // Reporting and the pending record follow the send. An exception in
                            // send skips both, and the catch below only logs it.
                            sender.send(notifyId, typeId, builder, extras);
                            reportNotified(message);
                            addPending(notifyId, typeId);
                        } else {
                            cancelOverflowNotification();
                            // Posted directly with the notify id as tag and typeId as id, which is
                            // the pair cancelOverflowNotification and cancelById use to cancel it.
                            notificationManager.notify(notifyId, typeId, notification);
                            addPending(notifyId, typeId);
                        }
                    } catch (Throwable t) {
                        PushLogger.getInstance().debug(t.getMessage());
                    }
                }
            });
        } catch (Throwable t) {
            // Only failures in starting the app-info request reach this handler. Errors inside the
            // response are caught within it.
            ErrorLogger.getInstance().logDebug(3001);
            ErrorLogger.getInstance().logWarn(t);
            PushLogger.getInstance().debug(t.getMessage());
        }
    }

    /**
     * For devices whose brand matches one fixed value, importance starts at IMPORTANCE_MIN and is
     * raised to IMPORTANCE_DEFAULT only when the category exactly equals one of the listed values.
     * Any exception on that path gives IMPORTANCE_MIN. Other brands get the importance from the
     * channel config.
     */
    private int resolveImportance(ChannelConfig channelConfig) {
        try {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(DH.SyncMtd.getBrand())) {
                ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String category = channelConfig.getCategory();
                int importance = NotificationManager.IMPORTANCE_MIN;

                if (!TextUtils.isEmpty(category)) {
                    ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + category);
                    // 按分类的哈希值匹配，命中任一分类时提升重要级别
                    switch (category.hashCode()) {
                        case -1001078227:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case -518602638:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 108417:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 3045982:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 92895825:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 96619420:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 245609042:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 1651731981:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 1862666772:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        case 1984153269:
                            if (category.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                importance = NotificationManager.IMPORTANCE_DEFAULT;
                            }
                            break;
                        default:
                            importance = NotificationManager.IMPORTANCE_MIN;
                            break;
                    }
                }
                ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + importance);
                return importance;
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            return NotificationManager.IMPORTANCE_MIN;
        }
        return channelConfig.getImportance();
    }

    /**
     * Returns null when buildNotification throws an Exception, but Errors are not caught. A call
     * still allocates a new notify id, registers it in activeNotifications and may create a
     * channel.
     */
    public Notification.Builder createBuilder(MobPushNotifyMessage message, int typeId) {
        try {
            return buildNotification(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty ids are ignored. Entries are added without checking for duplicates, and the joined
     * form must keep the separator that cancelOverflowNotification splits on.
     */
    private void addPending(String checkId, int notifyId) {
        try {
            if (TextUtils.isEmpty(checkId)) {
                return;
            }

            synchronized (pendingLock) {
                pendingNotifications.add(checkId + StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
    }

    /**
     * Removes only an entry that equals the argument exactly, and only its first occurrence,
     * without taking pendingLock.
     */
    public void removePending(String checkId) {
        if (!ListUtils.isEmpty(pendingNotifications) && !TextUtils.isEmpty(checkId)) {
            pendingNotifications.remove(checkId);
        }
    }

    /**
     * When the switch manager reports blocked, the count is zeroed first. A running service then
     * receives the current count, and otherwise 0 is sent.
     */
    public void syncBadge() {
        try {
            if (SwitchManager.getInstance().isBlocked()) {
                PushConfig.setPendingCount(0);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
        }

        if (PushPreferences.isServiceRunning()) {
            NotificationDispatcher2.getInstance().clearStatus(PushConfig.getPendingCount());
        } else {
            NotificationDispatcher2.getInstance().clearStatus(0);
        }

    }

    /**
     * Counts only when there is no plugin or the plugin is a MeizuPlugin. A negative count
     * restarts at 1, so -3 becomes 1, while 4 becomes 5. The new count is passed on only while the
     * service runs.
     */
    public void increaseBadge() {
        if (pushPlugin == null || (pushPlugin != null && pushPlugin instanceof MeizuPlugin)) {
            if (PushConfig.getPendingCount() < 0) {
                PushConfig.setPendingCount(1);
            } else {
                PushConfig.addPendingCount(1);
            }
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + PushPreferences.isServiceRunning() + StringDecoder.decode(new byte[]{}, new byte[]{}) + PushConfig.pendingCount);
            if (PushPreferences.isServiceRunning()) {
                NotificationDispatcher2.getInstance().clearStatus(PushConfig.getPendingCount());
            }
        }
    }

    /**
     * When blocked, it only zeroes the count. Otherwise it acts only for ids recorded by
     * buildNotification. If decrementPendingCount returns a negative value, the count is reset to
     * 0 and the method returns early, which leaves the id in the map and the notification on
     * screen. Only positive ids are cancelled, through the untagged cancel(int).
     */
    public void clearNotification(int id) {
        if (SwitchManager.getInstance().isBlocked()) {
            PushConfig.setPendingCount(0);
            return;
        }
        synchronized (NotificationDispatcher.class) {
            if (!activeNotifications.isEmpty() && activeNotifications.containsKey(String.valueOf(id))) {
                if (PushConfig.decrementPendingCount() < 0) {
                    PushConfig.setPendingCount(0);
                    return;
                }
                if (PushPreferences.isServiceRunning()) {
                    NotificationDispatcher2.getInstance().clearStatus(PushConfig.getPendingCount());
                }
                if (activeNotifications.containsKey(String.valueOf(id))) {
                    activeNotifications.remove(String.valueOf(id));
                }
                if (id > 0) {
                    notificationManager.cancel(id);
                }
            }
        }
    }

    /**
     * An FcmPlugin zeroes the count first. Then the current count is sent while running, and 0
     * otherwise.
     */
    public void updateBadgeState(boolean running) {
        try {
            if (pushPlugin != null && pushPlugin instanceof FcmPlugin) {
                PushConfig.setPendingCount(0);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
        }
        if (running) {
            NotificationDispatcher2.getInstance().clearStatus(PushConfig.getPendingCount());
        } else {
            NotificationDispatcher2.getInstance().clearStatus(0);
        }
    }

    /**
     * A null message falls back to increaseBadge. With a message, nothing changes unless a plugin
     * exists. The count is clamped to at least 0, then badge type 1 sets it, type 2 adds the
     * message badge, and any other type adds 1. Starting from 3: type 1 with badge 7 gives 7, type
     * 2 with badge 2 gives 5, and other types give 4.
     */
    public void updateBadge(MobPushNotifyMessage message) {
        if (message == null) {
            increaseBadge();
            return;
        }
        if (pushPlugin != null) {
            if (PushConfig.getPendingCount() < 0) {
                PushConfig.setPendingCount(0);
            }
            if (1 == message.getAndroidBadgeType()) {
                PushConfig.setPendingCount(message.getAndroidBadge());
            } else if (2 == message.getAndroidBadgeType()) {
                PushConfig.addPendingCount(message.getAndroidBadge());
            } else {
                PushConfig.addPendingCount(1);
            }
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + PushPreferences.isServiceRunning() + StringDecoder.decode(new byte[]{}, new byte[]{}) + PushConfig.getPendingCount());
            if (PushPreferences.isServiceRunning()) {
                NotificationDispatcher2.getInstance().clearStatus(PushConfig.getPendingCount());
            }
        }
    }

    /**
     * Returns null before Android O or for a null config. A named config creates and registers a
     * channel. When that fails or no name is given, it looks up an existing channel with the
     * config's id, then the default channel id. resolveImportance is applied again to whatever
     * channel is returned.
     */
    private NotificationChannel createChannel(ChannelConfig message) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (ObjectUtils.isNull(message)) {
            return null;
        }

        String id = message.getChannelId();
        String name = message.getChannelName();
        NotificationChannel channel = null;

        if (!TextUtils.isEmpty(name)) {
            try {
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{-97, 5, 6, -61, -79, 57, -123, -32, -104, 87},
                        new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                channel = new NotificationChannel(message.getChannelId(), message.getChannelName(), resolveImportance(message));
                // Lockscreen visibility and bubbles are set only when asked for, and bubbles only
                // on Q and later, where setAllowBubbles exists.
                if (message.isLockscreenVisible()) {
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                }
                if (message.canBubble() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setAllowBubbles(true);
                }
                channel.enableLights(message.shouldLight());
                channel.enableVibration(message.shouldVibrate());
                String sound = message.getSound();
                try {
                    // With voice enabled and a sound name, the channel uses a URI built from the
                    // app's package and that name. With voice enabled and no name, the channel
                    // keeps its default sound. With voice disabled, the sound is removed.
                    if (message.enableVoice()) {
                        if (!TextUtils.isEmpty(sound)) {
                            try {
                                PushManager.getInstance().addLog(2,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sound);
                                channel.setSound(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + MobSDK.getContext().getPackageName() +
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + sound), null);
                            } catch (Throwable t) {
                                ErrorLogger.getInstance().logError(t);
                            }
                        }
                    } else {
                        channel.setSound(null, null);
                    }
                } catch (Throwable t) {
                    ErrorLogger.getInstance().logError(t);
                }
                notificationManager.createNotificationChannel(channel);
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
        if (ObjectUtils.isNull(channel) && !TextUtils.isEmpty(message.getChannelId())) {
            channel = notificationManager.getNotificationChannel(id);
            PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        }
        if (channel == null) {
            String defaultChannelId = NotificationChannelManager.getInstance().getDefaultChannelId();
            if (!TextUtils.isEmpty(defaultChannelId)) {
                channel = notificationManager.getNotificationChannel(defaultChannelId);
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultChannelId);
            }
        }
        if (ObjectUtils.isNotNull(channel)) {
            channel.setImportance(resolveImportance(message));
        }
        return channel;
    }

    /**
     * On O and later the builder needs a channel, so it returns null when createChannel finds
     * none. The cast requires the message to also be a ChannelConfig.
     */
    private Notification.Builder newBuilder(MobPushNotifyMessage message) {
        Notification.Builder nb = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel nc = createChannel((ChannelConfig) message);
            if (nc == null) {
                nb = null;
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                nb = new Notification.Builder(MobSDK.getContext(), nc.getId());
            }
        } else {
            nb = new Notification.Builder(MobSDK.getContext());
        }
        return nb;
    }

    /**
     * Style 4 counts as custom only while PushPreferences.isPushEnabled is true. Both
     * showNotification and reportNotified use this to choose their branch.
     */
    private boolean isCustomStyle(MobPushNotifyMessage message) {
        return ObjectUtils.isNotNull(message) && (message.getStyle() == 4) && PushPreferences.isPushEnabled();
    }

    /**
     * Returns null unless the message's temporary extras hold a true enabled flag. It copies each
     * optional value that is present, and the casts need boxed Long, Boolean and Float values. A
     * missing flag or a wrong type throws, is logged, and gives null without clearing the map. On
     * success the map is cleared and detached from the message, so a second call returns null.
     */
    private Bundle readTempExtras(MobPushNotifyMessage message) {
        try {
            if (ObjectUtils.isNull(message)) {
                return null;
            }
            HashMap<String, Object> tempExtras = message.getTempExtras();
            if (ObjectUtils.isNull(tempExtras)) {
                return null;
            }
            boolean enabled = (boolean) tempExtras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!enabled) {
                return null;
            }

            Bundle extras = new Bundle();
            extras.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            if (tempExtras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                long firstLongValue = (long) tempExtras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                extras.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), firstLongValue);
            }
            if (tempExtras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                long secondLongValue = (long) tempExtras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                extras.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), secondLongValue);
            }
            if (tempExtras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                boolean booleanValue = (boolean) tempExtras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                extras.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), booleanValue);
            }
            if (tempExtras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                float floatValue = (float) tempExtras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                extras.putFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), floatValue);
            }

            tempExtras.clear();
            message.setTempExtras(null);
            logBundle(extras);
            return extras;
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }
        return null;
    }

    /**
     * Runs on TaskRunner and sends a report for the message id through SafePushProxy. The action
     * and extra parameters depend on spec, then custom style, then the delayed flag. If the first
     * attempt reports an error, the handler sends the same parameters once more with no handler,
     * so there is no further retry.
     */
    private void reportNotified(final MobPushNotifyMessage message) {
        if (ObjectUtils.isNull(message)) {
            return;
        }

        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void onRun() {
                final String messageId = message.getMessageId();
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + messageId);

                final HashMap<String, Object> params = new HashMap<String, Object>();
                String action = StringDecoder.decode(new byte[]{}, new byte[]{});

                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                if (message.spec()) {
                    action = StringDecoder.decode(new byte[]{}, new byte[]{});
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getVersionCode());
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceChecker.check());
                } else if (isCustomStyle(message)) {
                    action = StringDecoder.decode(new byte[]{}, new byte[]{});
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getPushCount());
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getCustomStyleType());
                } else {
                    String notifyId;
                    if (TextUtils.isEmpty(message.getMobNotifyId())) {
                        notifyId = message.getMessageId();
                    } else {
                        notifyId = message.getMobNotifyId();
                    }
                    // For delayed messages the stored record is split and its second field parsed.
                    // A count above 0 gives 1, 0 or less gives 0, and a missing record gives 1.
                    if (message.isRp()) {
                        String targetMessage = PushPreferences.getMessageRecord(notifyId);
                        if (!TextUtils.isEmpty(targetMessage)) {
                            int count = Integer.parseInt(targetMessage.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]);
                            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    count > 0 ? 1 : 0);
                        } else {
                            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        }
                    }
                }

                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
                ErrorHandler handler = new ErrorHandler() {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                    }

                    @Override
                    public void reportError(int errorCode, Throwable throwable) {
                        super.reportError(errorCode, throwable);
                        SafePushProxy.getInstance().pushCommand(new String[]{messageId}, params, null);
                    }
                };

                SafePushProxy.getInstance().pushCommand(new String[]{messageId}, params, handler);
            }
        });
    }

    /**
     * Debug output only: logs each key with its value. Null or empty bundles log just the header.
     */
    private void logBundle(Bundle bundle) {
        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (ObjectUtils.isNull(bundle)) {
            return;
        }

        try {
            Set<String> keys = bundle.keySet();
            if (ListUtils.isEmpty(keys)) {
                return;
            }

            Iterator<String> keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                ErrorLogger.getInstance().logDebug(key + StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle.get(key));
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }

    }

    /**
     * Empty names are ignored. The sound URI is built from a fixed prefix, the app's package name,
     * a fixed separator and the given name. Only the pre-O branch of buildNotification calls this.
     */
    private void applySound(Notification.Builder builder, String soundName) {
        if (TextUtils.isEmpty(soundName)) {
            return;
        }
        builder.setSound(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + MobSDK.getContext().getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + soundName));
    }

    //由自定义通知类生成通知，未设置时返回null
    private Notification buildCustomNotification(MobPushNotifyMessage message) {
        // Unlike buildNotification, an empty title becomes null here instead of the app name.
        // During quiet time, voice and shake are turned off but light is left as the message says.
        if (ObjectUtils.isNull(message)) {
            return null;
        }
        Notification notification = null;
        try {
            long when = message.getTimestamp();
            String ticker = message.getContent();
            String title = TextUtils.isEmpty(message.getTitle()) ? null : message.getTitle();
            String content = message.getContent();
            boolean shouldVoice = message.isVoice();
            boolean shouldShake = message.isShake();
            boolean shouldLight = message.isLight();
            int style = message.getStyle();
            if (isQuietTime()) {
                shouldVoice = false;
                shouldShake = false;
            }
            try {
                if (tailorNotification != null) {
                    notification = tailorNotification.getNotification(MobSDK.getContext(), notificationManager, message);
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
            }
            if (notification == null && customNotification != null) {
                notification = customNotification.getNotification(MobSDK.getContext(), notificationManager, when, ticker,
                        title, content, PendingIntent.FLAG_UPDATE_CURRENT, style, message.getStyleContent(),
                        message.getInboxStyleContent(), shouldVoice, shouldShake, shouldLight);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
        return notification;
    }

    /**
     * Returns null for a null message. Before O, sound and vibration are set on the builder
     * itself, while on O and later they come from the channel chosen in newBuilder.
     */
    private Notification.Builder buildNotification(MobPushNotifyMessage message) {
        if (ObjectUtils.isNull(message)) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        Notification.Builder nb = newBuilder(message);

        //图片路径
        String imagePath = message.getImagePath();
        //应用开发者指定的图标
        String iconPath = message.getIconPath();
        // 时间戳
        long when = message.getTimestamp();
        // 简介
        String ticker = message.getContent();
        // 通知标题
        String title;
        //如果服务端标题为空，则赋值为客户端设置的应用名
        if (null == message.getTitle() || TextUtils.isEmpty(message.getTitle())) {
            // Falls back to the app name fetched in showNotification.
            title = defaultTitle;
        } else {
            title = message.getTitle();
        }

        // 详细内容
        String content = message.getContent();
        // 样式
        int style = message.getStyle();
        // 自定义铃声地址
        String notifySound = message.getNotifySound();
        // 自定义收件箱样式
        String[] inboxStyleContent = message.getInboxStyleContent();
        // 自定义扩展样式和图片样式
        String styleContent = message.getStyleContent();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            boolean shouldVoice = message.isVoice();
            boolean shouldShake = message.isShake();
            if (isQuietTime()) {
                shouldVoice = false;
                shouldShake = false;
            }
            int defaults = 0;
            if (shouldVoice) {
                if (TextUtils.isEmpty(notifySound)) {
                    defaults |= Notification.DEFAULT_SOUND;
                } else {
                    // A custom sound leaves the DEFAULT_SOUND bit unset, so the default sound does
                    // not replace the URI applySound sets.
                    defaults |= 0x000;
                    applySound(nb, notifySound);
                }
            } else {
                nb.setSound(null);
            }
            if (shouldShake) {
                defaults |= Notification.DEFAULT_VIBRATE;//震动提示
            } else {
                nb.setVibrate(null);
            }

            // setDefaults is called only when a bit was set. For example, voice with a custom
            // sound and no shake leaves defaults at 0.
            if (defaults != 0x000) {
                nb.setDefaults(defaults);
            }
            PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + shouldVoice + StringDecoder.decode(new byte[]{}, new byte[]{}) + shouldShake);
        }
        // 设置提示显示的简介
        nb.setTicker(ticker);
        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + smallIconRes + StringDecoder.decode(new byte[]{}, new byte[]{}) + largeIconRes);
        // Below M the icon path is ignored because the Icon class is not available there. Below M
        // with no small icon resource, no small icon is set at all.
        if (TextUtils.isEmpty(iconPath) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (smallIconRes < 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Drawable appDrawable = MobSDK.getContext().getPackageManager()
                                .getApplicationIcon(MobSDK.getContext().getPackageName());
                        if (appDrawable != null) {
                            Icon icon = Icon.createWithBitmap(IntentUtils.drawableToBitmap(appDrawable));
                            nb.setSmallIcon(icon);
                        }
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logError(t);
                    }
                }
            } else {
                nb.setSmallIcon(smallIconRes);
            }
        } else {
            try {
                nb.setSmallIcon(Icon.createWithBitmap(BitmapHelper.getBitmap(iconPath)));
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
            }
        }

        // An image path takes priority. Without one, a positive large icon resource is decoded,
        // and otherwise the small icon resource is decoded.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                nb.setLargeIcon(BitmapHelper.getBitmap(imagePath));
            } catch (Throwable t) {
                ErrorLogger.getInstance().logError(t);
            }
        } else {
            if (largeIconRes > 0) {
                Bitmap largeBm = BitmapFactory.decodeResource(MobSDK.getContext().getResources(), largeIconRes);
                nb.setLargeIcon(largeBm);
            } else {
                // 设置通知的大图标
                Bitmap largeBm = BitmapFactory.decodeResource(MobSDK.getContext().getResources(), smallIconRes);
                nb.setLargeIcon(largeBm);
            }
        }

        nb.setContentTitle(title);
        nb.setContentText(content);
        nb.setWhen(when);
        nb.setColor(0);

        Bundle extras = new Bundle();
        extras.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        // Each build takes a new id. It is put in the extras, used as the request code of both
        // pending intents and recorded in activeNotifications, so clearNotification can later find
        // it.
        notifyId = PushConfig.nextId();
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyId);

        activeNotifications.put(String.valueOf(notifyId), String.valueOf(notifyId));

        // Click and delete intents are limited to the app's own package and carry the same extras.
        // The click intent updates an existing PendingIntent, while the delete intent cancels and
        // replaces one.
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        i.putExtras(extras);
        i.setPackage(MobSDK.getContext().getPackageName());

        PendingIntent pendingIntent = PendingIntentHelper.createPendingIntent(MobSDK.getContext()
                , notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteI = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        deleteI.putExtras(extras);
        deleteI.setPackage(MobSDK.getContext().getPackageName());
        PendingIntent deletePendingIntent = PendingIntentCompat.createPendingIntent(MobSDK.getContext(), notifyId, deleteI, PendingIntent.FLAG_CANCEL_CURRENT);

        nb.setContentIntent(pendingIntent);
        nb.setDeleteIntent(deletePendingIntent);
        //消息被点按后自动取消
        nb.setAutoCancel(true);
        // Style 1 uses big text from styleContent. Style 3 adds inbox lines, with null items shown
        // as empty lines. Style 2 decodes styleContent as a file path for a big picture, and a
        // failed decode leaves the style without a picture. Other values set no style.
        if (style == 1) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.setBigContentTitle(title).bigText(styleContent);
            nb.setStyle(bigTextStyle);
        } else if (style == 3) {
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
            inboxStyle.setBigContentTitle(title);
            if (inboxStyleContent != null && inboxStyleContent.length > 0) {
                String inboxItemStr;
                for (String inboxItem : inboxStyleContent) {
                    if (inboxItem == null) {
                        inboxItemStr = "";
                    } else {
                        inboxItemStr = inboxItem;
                    }
                    inboxStyle.addLine(inboxItemStr);
                }
            }
            nb.setStyle(inboxStyle);
        } else if (style == 2) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            Bitmap bigPictureBitmap = BitmapFactory.decodeFile(styleContent);
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + bigPictureBitmap + StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
            if (bigPictureBitmap != null) {
                bigPictureStyle.setBigContentTitle(title).bigPicture(bigPictureBitmap);
            }
            nb.setStyle(bigPictureStyle);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 1 is the value of Notification.BADGE_ICON_SMALL.
            nb.setBadgeIconType(1);
        }

        try {
            // The category is set only while PushPreferences.isVibrateEnabled is true. The
            // message's category is used if present, and a fixed default otherwise.
            // resolveImportance reads the category from the channel config, not from this builder.
            if (PushPreferences.isVibrateEnabled()) {
                String category = message.getCategory();
                if (!TextUtils.isEmpty(category)) {
                    ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + category);
                    nb.setCategory(category);
                } else {
                    ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    nb.setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.getInstance().logInfo(throwable);
        }

        return nb;
    }
}
