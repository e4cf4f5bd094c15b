/*
 * Watches activity events and reports intents that carry push extras to the server. Once
 * startTracking adds the shared tracker, each activity event fills the info cache if it is empty
 * and then passes the activity's intent to handleIntent. On an async task, handleIntent reads a
 * request id and a message id from the extras, skips request ids already in handledIds, and sends
 * the message id along with the pending and cached items from PushStore through
 * PushServerApi.syncDeviceData. A successful sync clears the caches through PushCacheManager, and
 * a failed one is resent once with no handler.
 */
package com.mob.pushsdk.scheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.core.PushPlugin;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.PushServerApi;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.impl.SdkInfo;
import com.mob.tools.utils.ActivityTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

class ActivityPushHandler {
    /**
     * Tracking flag; compareAndSet makes start and stop idempotent, so the tracker is added or
     * removed at most once per change of state.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Request ids already reported while this process runs; this class only adds to the set and
     * never removes from it.
     */
    private static Set<String> handledIds = new HashSet();
    private static PushPlugin tracker = new PushPlugin(new PushPlugin.ActivityListener() {
        private void handleActivity(Activity activity, String type) {
            try {
                if (MobSDK.isForb()) {
                    return;
                }

                if (ObjectUtils.isNull(activity)) {
                    return;
                }

                try {
                    // The activity snapshot is stored only while the cache is empty; a failure
                    // here is logged and does not stop the intent from being handled.
                    if (!PushCacheManager.isCached()) {
                        Map info = ActivityPushHandler.getActivityInfo(activity);
                        PushCacheManager.setCachedData(info);
                    }
                } catch (Throwable e) {
                    ErrorLogger.getInstance().logError(e);
                }

                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getComponentName().getClassName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + type, new Object[0]);
                Intent intent = activity.getIntent();

                // Activities without an intent have nothing to report.
                if (ObjectUtils.isNull(intent)) {
                    return;
                }

                ActivityPushHandler.dispatchIntent(intent);
            } catch (Throwable e) {
                ErrorLogger.getInstance().logError(e);
            }

        }

        @Override
        public void onActivityEvent(Activity activity, String type) {
            this.handleActivity(activity, type);
        }
    });

    public static Map getActivityInfo(Activity activity) {
        Map<String, Object> activityInfo = buildActivityMap(activity);
        return activityInfo;
    }

    public static List getPendingMessages() {
        List pendingMsgList = collectPending();
        return pendingMsgList;
    }

    /**
     * Adds the pending record's items first and then the cached record's; either record may be
     * missing or empty. Returns an empty list when neither has items, and null only if loading
     * throws.
     */
    private static List collectPending() {
        try {
            List rtList = new ArrayList();
            PendingPush pendingPush = PushStore.loadPendingPush();
            if (ObjectUtils.isNotNull(pendingPush)) {
                List items = pendingPush.getItems();
                if (!ListUtils.isEmpty(items)) {
                    rtList.addAll(items);
                }
            }

            CachedMessage cachedPush = PushStore.loadRecord();
            if (ObjectUtils.isNotNull(cachedPush)) {
                List cachedItems = cachedPush.getItems();
                if (!ListUtils.isEmpty(cachedItems)) {
                    rtList.addAll(cachedItems);
                }
            }

            return rtList;
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }

    public static Set getHandledIds() {
        return handledIds;
    }

    /**
     * A null intent returns at once; reading the extras and everything after it run inside the
     * task given to PushCacheManager.runAsync.
     */
    private static final void handleIntent(final Intent intent) {
        if (ObjectUtils.isNull(intent)) {
            return;
        }

        PushCacheManager.runAsync(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                String requestId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Intents that lack the request-id extra are ignored.
                if (TextUtils.isEmpty(requestId)) {
                    return;
                }

                // Each request id is reported only once.
                if (ActivityPushHandler.getHandledIds().contains(requestId)) {
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                } else {
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                    String messageId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A request id with no message id is logged but not marked as handled, so a
                    // later intent with the same request id and a message id is still reported.
                    if (TextUtils.isEmpty(messageId)) {
                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                    } else {
                        // Marked before the sync is sent, so a second intent with this id that
                        // arrives while the request is in flight is skipped.
                        ActivityPushHandler.getHandledIds().add(requestId);
                        ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        HashMap<String, Object> map = new HashMap();
                        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), messageId);
                        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                        List pendingMessage = ActivityPushHandler.getPendingMessages();
                        // Pending items are attached only when at least one exists; otherwise the
                        // map carries just the message id, the number 2 and SdkInfo.value.
                        if (!ListUtils.isEmpty(pendingMessage)) {
                            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pendingMessage);
                        }

                        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkInfo.value);
                        PushServerApi.syncDeviceData(map, new ErrorHandler() {
                            @Override
                            public void onResult(Object result) {
                                super.onResult(result);
                                PushCacheManager.clearCaches();
                            }

                            @Override
                            public void reportError(int errorCode, Throwable ex) {
                                super.reportError(errorCode, ex);
                                // Retry once without a callback.
                                PushServerApi.syncDeviceData(map, (ErrorHandler) null);
                            }
                        });
                    }
                }

            }
        });
    }

    public static void dispatchIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * A null context is ignored, and the flag keeps repeated calls from adding the shared tracker
     * more than once.
     */
    public static void startTracking(Context context) {
        if (ObjectUtils.isNull(context)) {
            return;
        }

        if (enabled.compareAndSet(false, true)) {
            ActivityTracker.getInstance(context).addTracker(tracker);
        }
    }

    public static void stopTracking(Context context) {
        if (ObjectUtils.isNull(context)) {
            return;
        }

        if (enabled.compareAndSet(true, false)) {
            // Removes the tracker only if it was added; a later startTracking can add it again.
            ActivityTracker.getInstance(context).removeTracker(tracker);
        }
    }

    /**
     * Builds the snapshot that the activity listener caches: the number 3, SdkInfo.value, the
     * current time in milliseconds and the activity's class name. Returns null if reading the
     * component name throws.
     */
    private static Map buildActivityMap(Activity activity) {
        try {
            Map<String, Object> activityMap = new HashMap();
            activityMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            activityMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkInfo.value);
            activityMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            activityMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getComponentName().getClassName());
            return activityMap;
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }
}
