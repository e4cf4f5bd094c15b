/*
 * Records ids of received push messages in a persisted set and sends them in batches through
 * SafePushProxy, removing them once a batch gets a result. Ids with offline flag 1 are also kept
 * in messageFlags and acknowledged through PushServerApi.sendTags before each batch. A batch runs
 * at construction, right away when the interval is 0, or after the interval otherwise. The
 * interval is refreshed from the registration callback. reportClick separately sends one click
 * record with the push count and custom style type, and resends once on error. setLock guards
 * messageIds and its stored copy; cacheLock guards messageFlags.
 */
package com.mob.pushsdk.cache2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.PushRegister;
import com.mob.pushsdk.error.PushServerApi;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;

class MessageCache {
    private static MessageCache instance;

    /**
     * Guards messageFlags.
     */
    private volatile Object cacheLock;
    /**
     * In seconds; 0 means every immediate message triggers a send at once.
     */
    private int reportIntervalSeconds = 60;
    /**
     * elapsedRealtime in milliseconds of the last delayed scheduling; starting at 0 lets the first
     * qualifying message schedule a report.
     */
    private long lastReportTime = 0;

    private volatile Object setLock = new Object();
    /**
     * Loaded from preferences, so ids kept from an earlier run are sent by the startup report.
     */
    private HashSet<String> messageIds;
    /**
     * One task instance is reused for the startup, immediate and delayed runs.
     */
    private final TaskRunner.BaseTask reportTask;
    /**
     * Maps message id to offline flag; only flag 1 is ever stored.
     */
    private Map<String, Integer> messageFlags = new HashMap<String, Integer>();

    private MessageCache() {
        cacheLock = new Object();
        messageIds = PushPreferences.getTagSet();
        if (messageIds == null) {
            messageIds = new HashSet<String>();
        }
        reportTask = new TaskRunner.BaseTask() {
            @Override
            public void run() {
                sendPendingReports();
            }
        };
        TaskRunner.execute(reportTask);

    }

    /**
     * A null map leaves the interval unchanged; otherwise the value is cast with 60 as the default
     * passed to forceCast.
     */
    public void refreshReportInterval() {
        PushRegister.ensureRegistered(false, new MobPushCallback<HashMap<String, Object>>() {
            @Override
            public void onCallback(HashMap<String, Object> objectHashMap) {
                if (objectHashMap == null) {
                    return;
                }
                reportIntervalSeconds = ResHelper.forceCast(
                        objectHashMap.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 60);
            }
        });
    }

    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * On onResult the acknowledged ids leave messageFlags, so later batches skip them. On failure
     * they stay and are acknowledged again with the next batch while still in messageIds.
     * Exceptions are only logged.
     */
    private void ackMessages(final List<String> ackIds) {
        if (ackIds == null || ackIds.isEmpty()) {
            return;
        }

        if (ackIds.isEmpty()) {
            return;
        }

        try {
            ErrorLogger.getInstance()
                    .logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + ackIds.toString(), new Object[0]);
            if (ackIds.size() != 0) {
                PushServerApi.sendTags(ackIds.toArray(new String[0]), new ErrorHandler() {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        synchronized (cacheLock) {
                            for (String firsSnt : ackIds) {
                                messageFlags.remove(firsSnt);
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    public void reportMessage(final MobPushNotifyMessage notifyMessage, boolean immediate) {
        if (notifyMessage == null) {
            return;
        }
        cacheMessage(notifyMessage.getMessageId(), notifyMessage.getOfflineFlag(), immediate);

    }

    public void cacheMessage(String messageId, int offlineFlag, boolean immediate) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // An id is ignored while it is still pending; once sent and removed it can be cached
        // again.
        if (messageIds.contains(messageId)) {
            return;
        }
        // When immediate is false, nothing is stored or sent.
        if (immediate) {
            synchronized (setLock) {
                messageIds.add(messageId);
                PushPreferences.setTagSet(messageIds);
            }
            if (offlineFlag == 1) {
                synchronized (cacheLock) {
                    messageFlags.put(messageId, offlineFlag);
                }
            }
            if (reportIntervalSeconds == 0) {//时间间隔为0就直接上报，否则在间隔到期后延迟上报
                TaskRunner.execute(reportTask);
            } else {
                // Example with interval 60: last scheduling at 10000 ms, now 50000 gives 40000 <
                // 60000, so nothing new is scheduled and the earlier delayed run picks the id up;
                // at 75000 the gap 65000 qualifies, a run is set for 60000 ms later and the time
                // is updated.
                long currentTime = SystemClock.elapsedRealtime();
                long mInterval = currentTime - lastReportTime;
                if (mInterval >= reportIntervalSeconds * 1000) {
                    TaskRunner.executeDelayed(reportTask, reportIntervalSeconds * 1000);
                    lastReportTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Snapshots the ids, collects those with flag 1 to acknowledge, then sends all snapshot ids.
     * Success removes only the snapshot ids, so ids cached during the send wait for the next
     * batch, and an emptied set is stored as null.
     */
    private void sendPendingReports() {
        List<String> pendingAccks = new ArrayList<String>();
        HashSet<String> messages = null;
        String[] ids = null;
        synchronized (setLock) {
            // The clone gives a fixed copy for the flag scan and the later removeAll while
            // cacheMessage may keep adding.
            messages = (HashSet<String>) messageIds.clone();
            ids = messages.toArray(new String[0]);
        }
        if (!messageFlags.isEmpty()) {
            synchronized (cacheLock) {
                for (String message : messages) {
                    if (messageFlags.containsKey(message)) {
                        Integer flag = messageFlags.get(message);
                        if (flag != null) {
                            if (flag == 1) {
                                pendingAccks.add(message);
                            }
                        }

                    }
                }
            }
        }
        try {
            if (ids != null && ids.length > 0) {
                final String[] reportIds = ids;
                // Acknowledgement is started before the batch send and does not depend on its
                // outcome.
                ackMessages(pendingAccks);
                final HashSet<String> realMessageIds = messages;
                // Error with count 1 raises it to 2 and resends, with 2 raises it to 3 and
                // resends, and with 3 stops: at most three attempts in total.
                final AtomicInteger retry = new AtomicInteger(1);
                ErrorHandler handler = new ErrorHandler() {

                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        ErrorLogger.getInstance()
                                .logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + messageIds.size(), new Object[0]);
                        synchronized (setLock) {
                            messageIds.removeAll(realMessageIds);
                            PushPreferences.setTagSet((messageIds == null || messageIds.isEmpty()) ? null : messageIds);
                        }
                    }

                    @Override
                    public void reportError(int code, Throwable thr) {
                        super.reportError(code, thr);
                        if (retry.get() > 2) {
                            return;
                        }
                        retry.addAndGet(1);
                        // The same handler is reused so every attempt shares one counter.
                        SafePushProxy.getInstance().sendCommand(reportIds, (String) null, this);
                    }

                };
                SafePushProxy.getInstance().sendCommand(reportIds, (String) null, handler);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    public void reportClick(final MobPushNotifyMessage message) {
        if (ObjectUtils.isNull(message)) {
            return;
        }
        TaskRunner.BaseTask clickReportTask = new TaskRunner.BaseTask() {
            @Override
            public void run() {
                final String messageId = message.getMessageId();
                // The map is built once and sent unchanged by both the first request and the
                // resend.
                final HashMap<String, Object> data = new HashMap<String, Object>();
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getPushCount());
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getCustomStyleType());
                final ErrorHandler networkCallback = new ErrorHandler() {

                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                    }

                    @Override
                    public void reportError(int code, Throwable thr) {
                        super.reportError(code, thr);
                        //上传失败时重试一次
                        String[] reportIdsArr = new String[1];
                        reportIdsArr[0] = messageId;
                        // The resend passes a null callback, so a second failure triggers no
                        // further request.
                        SafePushProxy.getInstance().sendRequest(reportIdsArr, data, null);
                    }
                };
                String[] reportIdsArr = new String[1];
                reportIdsArr[0] = messageId;
                SafePushProxy.getInstance().sendRequest(reportIdsArr, data, networkCallback);
            }

            @Override
            public String getName() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        };
        TaskRunner.execute(clickReportTask);
    }

}
