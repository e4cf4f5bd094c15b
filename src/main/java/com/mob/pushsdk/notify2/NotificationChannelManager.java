/*
 * Manages this app's notification channels on Android 8.0 (API 26) and later, and returns a
 * channel id that callers attach to notifications. getChannelId first tries the id stored in
 * preferences, then an existing channel whose id has a fixed prefix, then a fixed default id. It
 * creates that channel if it is missing. If the channel exists but no longer matches the rules in
 * isChannelValid, it deletes it and creates a new one under a fresh timestamped id. Device brand
 * and the presence of a resource decide between a sound channel at default importance and a silent
 * channel at low importance. All channel operations share one lock, and each public method does
 * nothing or returns null below API 26.
 */
package com.mob.pushsdk.notify2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import strings.StringDecoder;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPushChannelConfigCallback;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

public class NotificationChannelManager {

    private static NotificationChannelManager instance;
    /**
     * Built once, when the class loads, from the app package name and fixed parts, so
     * MobSDK.getContext() must already work by then. This same value is set on sound channels and
     * later compared, ignoring case, against a channel's sound in isChannelValid.
     */
    private static final String soundUri = StringDecoder.decode(new byte[]{}, new byte[]{})
            + MobSDK.getContext().getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{})
            + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Static, but assigned in the private constructor, so it is set once when the singleton is
     * built; used as the name of the fixed-id channel.
     */
    private static String appName;
    /**
     * Display name for every channel created through createChannelWithImportance.
     */
    private static String soundChannelName;
    /**
     * Guards channel queries, creation and deletion. Java monitors are reentrant, so nested
     * entries from getChannelId, ensureChannel or createSoundChannel do not block.
     */
    private Object lock = new Object();
    private NotificationManager notificationManager;

    private NotificationChannelManager() {
        // Cached system service that every channel operation below goes through.
        notificationManager = (NotificationManager) MobSDK.getContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Resolves a string resource by name. If getString fails, for example because no matching
        // resource id exists, a fixed fallback name is used and the error is logged, so
        // construction does not fail here.
        int res = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            appName = MobSDK.getContext().getString(res);
        } catch (Throwable t) {
            appName = StringDecoder.decode(new byte[]{}, new byte[]{});
            ErrorLogger.getInstance().logError(t);
        }
        // Same lookup-with-fallback pattern for the name given to the sound and silent channels.
        int res1 = ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            soundChannelName = MobSDK.getContext().getString(res1);
        } catch (Throwable t) {
            soundChannelName = StringDecoder.decode(new byte[]{}, new byte[]{});
            ErrorLogger.getInstance().logError(t);
        }
    }

    public static final NotificationChannelManager getInstance() {
        // Double-checked locking: the outer test skips the class lock once the instance exists,
        // and the inner test stops two threads from both constructing it.
        if (ObjectUtils.isNull(instance)) {
            synchronized (NotificationChannelManager.class) {
                if (ObjectUtils.isNull(instance)) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    private String createChannelId() {
        // Fixed prefix plus the current time in milliseconds, e.g. prefix + 12345. Android keeps a
        // deleted channel's old settings if the same id is created again, so a replacement channel
        // needs a new id. The id is also saved to preferences.
        String channelId = StringDecoder.decode(new byte[]{},
                new byte[]{}) + System.currentTimeMillis();
        PushPreferences.setLastPushId(channelId);
        return channelId;
    }

    /**
     * 设备品牌是否为两个指定品牌之一
     */
    private static boolean isSpecialBrand() {
        try {
            // The brand is compared, ignoring case, with two fixed names. An exception from the
            // brand lookup is printed and counts as no match.
            String cur = DH.SyncMtd.getBrand();
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(cur)) {
                return true;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(cur)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Returns the id of the first channel whose id starts with a fixed prefix, as ids from
     * createChannelId do, or null below API 26, when none match, or on error.
     */
    private String findExistingChannelId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        synchronized (lock) {
            try {
                List<NotificationChannel> list = notificationManager.getNotificationChannels();
                // The system decides list order, so when several prefixed channels exist, the
                // first one listed wins.
                for (NotificationChannel channel : list) {
                    if (ObjectUtils.isNotNull(channel)) {
                        String channelId = channel.getId();
                        if (!TextUtils.isEmpty(channelId)
                                && channelId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return channelId;
                        }

                    }
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }
        return null;
    }

    /**
     * 获取默认回调
     */
    private MobPushChannelConfigCallback getDefaultCallback() throws Throwable {
        // The callback is registered in PushConfig. If it is absent, a Throwable is thrown, which
        // getDefaultChannelId catches so it returns null.
        MobPushChannelConfigCallback callback = PushConfig.getInstance().getConfigCallback();
        if (ObjectUtils.isNull(callback)) {
            PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return callback;
    }

    /**
     * 创建通知渠道
     */
    public void createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (lock) {
            try {
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                // Fixed-id channel named appName, at default importance with vibration enabled.
                // Re-creating an existing id does not reset settings the user has changed.
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}), appName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{});
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }
    }

    /**
     * 删除通知渠道s
     */
    public void deleteChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (lock) {
            try {
                // Removes up to eight fixed channel ids, each only if it currently exists. One
                // exception stops the remaining deletions and is logged.
                if (notificationManager.getNotificationChannel(
                        StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                    notificationManager.deleteNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }
    }

    /**
     * 确认是否有通知渠道
     */
    public void ensureChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        synchronized (lock) {
            try {
                // Creates the fixed-id channel only when it is missing; createChannel takes the
                // same lock again, which reentrancy allows.
                NotificationChannel channel = notificationManager.getNotificationChannel(
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (channel == null) {
                    createChannel();
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }
    }

    /**
     * 获取ChannelId并相应的逻辑处理
     */
    public String getChannelId() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return null;
        }
        synchronized (lock) {
            // Resolution order: preference value, then an existing prefixed channel, then a fixed
            // default id.
            String channelId = PushPreferences.getLocale();
            if (TextUtils.isEmpty(channelId)) {
                channelId = findExistingChannelId();
            }

            if (TextUtils.isEmpty(channelId)) {
                channelId = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // A missing channel is created under the chosen id with brand-dependent settings. An
            // existing channel that fails isChannelValid is deleted and replaced by one under a
            // new timestamped id, and that new id is what gets returned.
            if (ObjectUtils.isNull(notificationChannel)) {
                createChannelForBrand(channelId);
            } else {
                if (!isChannelValid(channelId)) {
                    deleteChannel(channelId);
                    channelId = createChannelId();
                    createChannelForBrand(channelId);
                }

            }

            // Returned even if creation failed, because the creation helpers only log their
            // errors.
            return channelId;

        }
    }

    /**
     * 获取自定义回调的默认ChannelId
     */
    public String getDefaultChannelId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            // When enabled, the app's own channel id from the callback wins if that channel
            // already exists. Otherwise the callback's NotificationChannel is registered and its
            // id returned, or null if the callback supplies none. When disabled, the fixed default
            // channel is ensured and its fixed id returned.
            if (PushConfig.getInstance().isEnabled()) {
                MobPushChannelConfigCallback callback = getDefaultCallback();
                //优先判断是否有这个自定义的id
                String id = callback.getDefaultNotificationChannelId();
                if (channelExists(id)) {
                    return id;
                }
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                NotificationChannel channel = callback.getDefaultNotificationChannel();
                if (ObjectUtils.isNull(channel)) {
                    PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }

                notificationManager.createNotificationChannel(channel);

                return channel.getId();
            } else {
                ensureChannel();
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Throwable t) {
            // Any failure yields null, including a missing callback from getDefaultCallback.
            ErrorLogger.getInstance().logError(t);
            return null;
        }

    }

    /**
     * 校验该通知渠道的分类是否一致
     */
    private boolean isChannelValid(String channelId) {
        try {
            // Valid only if the channel exists and matches what createChannelForBrand builds. On
            // sound-channel devices it must carry soundUri at no more than default importance;
            // otherwise it may be at most low importance. In both cases vibration and lights must
            // be off. Example: a silent channel the user raised to high importance fails, so
            // getChannelId recreates it.
            if (TextUtils.isEmpty(channelId)) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false;
            }

            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (ObjectUtils.isNull(channel)) {
                return false;
            }
            if (shouldUseSoundChannel()) {
                Uri uri = channel.getSound();
                if (ObjectUtils.isNull(uri) || !soundUri.equalsIgnoreCase(uri.toString())
                        || channel.getImportance() > NotificationManager.IMPORTANCE_DEFAULT) {
                    return false;
                }
            } else {
                if (channel.getImportance() > NotificationManager.IMPORTANCE_LOW) {
                    return false;
                }
            }
            if (channel.shouldVibrate() || channel.shouldShowLights()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // An exception during the check is logged and the channel is reported valid, so it is
            // kept.
            ErrorLogger.getInstance().logError(e);
        }

        return true;
    }

    private void createSoundChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (lock) {
            // Parses the shared soundUri so the stored sound is the value isChannelValid later
            // compares against.
            Uri uri = Uri.parse(soundUri);
            createChannelWithImportance(channelId, uri, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * 根据品牌分类创建ChannelId
     *
     * @param channelId id
     */
    private void createChannelForBrand(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // This choice and the one inside isChannelValid both come from shouldUseSoundChannel, so a
        // freshly created channel passes validation.
        if (shouldUseSoundChannel()) {
            createSoundChannel(channelId);
        } else {
            createSilentChannel(channelId);
        }
    }

    private boolean channelExists(String id) {
        // True only on API 26+ for a non-empty id the system currently has; errors are logged and
        // treated as absent.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return false;
            }
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            if (null != notificationManager.getNotificationChannel(id)) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
            return false;
        }

    }

    private void createChannelWithImportance(String channelId, Uri sound, int importance) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (lock) {
            try {
                // Name is soundChannelName; sound may be null, meaning none. Vibration and lights
                // are turned off to satisfy the checks in isChannelValid.
                NotificationChannel channel = new NotificationChannel(channelId, soundChannelName,
                        importance);
                channel.setSound(sound, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                notificationManager.createNotificationChannel(channel);

            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }
    }

    private void createSilentChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (lock) {
            // No sound at low importance gives the quiet channel used when shouldUseSoundChannel
            // is false.
            createChannelWithImportance(channelId, null, NotificationManager.IMPORTANCE_LOW);
        }
    }

    private void deleteChannel(String channelId) {
        // Deletes one channel by id; empty ids and API levels below 26 are ignored, and errors are
        // only logged.
        try {
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                return;
            }
            notificationManager.deleteNotificationChannel(channelId);
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    private boolean shouldUseSoundChannel() {
        // Sound channels are used only when the brand matches and a named resource exists, i.e.
        // ResHelper.getResId returns a value above zero.
        return isSpecialBrand() && hasBrandResource();
    }

    private boolean hasBrandResource() {
        return ResHelper.getResId(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})) > 0;
    }
}
