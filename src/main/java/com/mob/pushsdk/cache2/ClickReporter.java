/*
 * Queues ids of clicked or cleared notifications per process name, keeps them in a string-set
 * cache under that name, and sends them in batches through SafePushProxy. The constructor starts a
 * background task that merges stored ids and tries to send them. reportClick adds one new id,
 * saves the set, cancels any pending retry timer and triggers a send of the whole set.
 * scheduleReport sends a snapshot and removes those ids on success; on error it arms one shared
 * 30-second Timer that calls scheduleReport again. timerLock guards the id set and its stored
 * copy, and timerStateLock guards the static timer fields.
 */
package com.mob.pushsdk.cache2;

import android.text.TextUtils;

import com.mob.pushsdk.notify2.SafeTimerTask;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.plugins.PluginManager2;
import com.mob.pushsdk.prefs.StringSetCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import strings.StringDecoder;

class ClickReporter {
    /**
     * Despite its name, this lock guards pendingIds and its persisted copy, not the timer.
     */
    private static Object timerLock = new Object();
    /**
     * Guards the static timer and timerTask fields.
     */
    private static Object timerStateLock = new Object();

    private static ClickReporter instance;
    /**
     * Filled lazily by hasProcessName; it is both the cache key for stored ids and the prefix of
     * the log text.
     */
    private String processName;
    /**
     * Passed by reference into scheduled report tasks, so ids removed after a send are removed
     * from the same set reportClick adds to.
     */
    private HashSet<String> pendingIds = new HashSet<String>();

    private ClickReporter() {
        // Loading runs on TaskRunner, so the constructor returns before stored ids are merged.
        loadPendingIds();
    }

    public static ClickReporter getInstance() {
        if (instance == null) {
            synchronized (ClickReporter.class) {
                if (instance == null) {
                    instance = new ClickReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上传点击或清除通知的数据
     */
    public void reportClick(final String notifyId, final boolean isNotifyClick) {
        if (TextUtils.isEmpty(notifyId)) {
            return;
        }

        TaskRunner.BaseTask task = new TaskRunner.BaseTask() {
            @Override
            public void run() {
                if (!hasProcessName()) {
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                    return;
                }
                synchronized (timerLock) {
                    // An id that is still pending returns here before logging or rescheduling, so
                    // repeating it sends nothing new.
                    if (pendingIds.contains(notifyId)) {
                        return;
                    }
                    pendingIds.add(notifyId);
                    // Saved before sending so the id survives a restart until a successful send
                    // removes it from the stored set.
                    StringSetCache.getInstance().putSet(processName, pendingIds);
                }
                // Drops any armed 30-second retry because a send of the full set follows right
                // away.
                cancelTimers();
                if (isNotifyClick) {//点击通知
                    PushManager.getInstance()
                            .addLog(2, processName + StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
                } else {//清除通知
                    PushManager.getInstance()
                            .addLog(3, processName + StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId);
                }
                // Sends every pending id, not only the one just added.
                scheduleReport(pendingIds, processName);
            }
        };
        TaskRunner.execute(task);
    }

    /**
     * reads the stored ids at init and reports them
     */
    private void loadPendingIds() {
        TaskRunner.BaseTask task = new TaskRunner.BaseTask() {
            @Override
            public void run() {
                if (!hasProcessName()) {
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                    return;
                }
                synchronized (timerLock) {
                    Set<String> pendings = StringSetCache.getInstance().getSet(processName);
                    // A missing or empty stored set adds nothing; scheduleReport then returns
                    // early if the set is still empty.
                    if (!(pendings == null || pendings.isEmpty())) {
                        pendingIds.addAll(pendings);
                    }
                }
                scheduleReport(pendingIds, processName);
            }
        };
        TaskRunner.execute(task);

    }

    private static Timer timer;
    private static TimerTask timerTask;

    /**
     * Creates the Timer and task only when absent and schedules the task once after 30000 ms. The
     * task cancels and clears both fields before sending, so a later failure builds a fresh pair.
     * Exceptions while scheduling are logged and not rethrown.
     */
    private static void scheduleTimer(final HashSet<String> pendingIds, final String processName) {
        try {
            synchronized (timerStateLock) {
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new SafeTimerTask() {
                        @Override
                        public void safeRun() {
                            synchronized (timerStateLock) {
                                cancelTimers();
                            }
                            scheduleReport(pendingIds, processName);
                        }
                    };
                }
                timer.schedule(timerTask, 30000);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    /**
     * The ids are copied under timerLock so the send works on a fixed array, and success removes
     * exactly those ids. Example: snapshot {a, b}, then c is added during the send; after onResult
     * the set {c} is stored.
     */
    private static void scheduleReport(final HashSet<String> pendingIds, final String processName) {
        TaskRunner.BaseTask reportTask = new TaskRunner.BaseTask() {
            @Override
            public void run() {
                final String[] ids;
                synchronized (timerLock) {
                    ids = pendingIds.toArray(new String[0]);
                }
                // With nothing pending, no request is made and no retry timer is armed.
                if (ids.length == 0) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The process name is the only parameter entry.
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), processName);
                SafePushProxy.getInstance().sendCommand(ids, params, new ErrorHandler() {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        synchronized (timerLock) {
                            for (String id : ids) {
                                pendingIds.remove(id);
                            }
                            StringSetCache.getInstance().putSet(processName, pendingIds);
                        }
                    }

                    @Override
                    public void reportError(int code, Throwable thr) {
                        super.reportError(code, thr);
                        // 上报失败时30秒后重试
                        scheduleTimer(pendingIds, processName);
                    }
                });
            }
        };
        TaskRunner.execute(reportTask);
    }

    /**
     * Resolves the name once from the plugin name, lowercased with Locale.ROOT so it does not
     * depend on the device locale. Any exception is logged and yields false; the field stays
     * empty, so the next call tries again.
     */
    private boolean hasProcessName() {

        try {
            if (TextUtils.isEmpty(processName)) {
                processName = PluginManager2.getInstance().getPlugin().getName().toLowerCase(Locale.ROOT);
            }
            return !TextUtils.isEmpty(processName);
        } catch (Exception e) {
            ErrorLogger.getInstance().logError(e);
            return false;
        }
    }

    /**
     * 取消定时器
     */
    public static void cancelTimers() {

        // Cancels and nulls both fields; when neither is set this does nothing.
        synchronized (timerStateLock) {

            try {

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

            } catch (Exception e) {
                ErrorLogger.getInstance().logError(e);
            }
        }

    }
}
