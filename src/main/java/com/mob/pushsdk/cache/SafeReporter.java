/*
 * Collects numbered text records into a store and uploads them, with app and device fields, to a
 * request URL chosen by a key, removing them once the request returns. SafeReporter is made
 * through its Builder and forwards every call to a ReporterImpl, catching and logging throwables
 * on most forwards. ReporterImpl runs record additions, uploads and deletions one at a time on a
 * shared executor, and a main-looper Handler calls flush again after an interval. flush uploads
 * only when records exist, the enabled flag is set and any policy is ready; otherwise it just
 * reschedules, so once flush is first called the cycle repeats. The enabled flag starts false and
 * changes through setEnabled or a flag in the server reply.
 */
package com.mob.pushsdk.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.guard.MobGuard;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.error.PushRegister;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.DateUtils;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.plugins.check.ClassChecker;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Hashon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public class SafeReporter implements Reporter {
    private final Reporter delegate;

    /**
     * Only the Builder calls this. The tag becomes the store name when no store is passed, and the
     * Builder has no setter for its recordStore, so built instances use a RecordCache named by the
     * tag.
     */
    private SafeReporter(String str, RecordStore recordStore) {
        this.delegate = new ReporterImpl(str, recordStore);
    }

    /**
     * Unlike the other forwards this has no try block; the delegate only hands a task to execute,
     * which logs its own failures.
     */
    @Override
    public void addRecord(int i, String str) {
        if (ObjectUtils.isNotNull(this.delegate)) {
            this.delegate.addRecord(i, str);
        }
    }

    @Override
    public void flush() {
        try {
            if (ObjectUtils.isNotNull(this.delegate)) {
                this.delegate.flush();
            }
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    @Override
    public void setEnabled(Boolean bool) {
        try {
            if (ObjectUtils.isNotNull(this.delegate)) {
                this.delegate.setEnabled(bool);
            }
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        try {
            if (ObjectUtils.isNotNull(this.delegate)) {
                this.delegate.setCallback(callback);
            }
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    @Override
    public void setPolicy(Policy policy) {
        try {
            if (ObjectUtils.isNotNull(this.delegate)) {
                this.delegate.setPolicy(policy);
            }
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    @Override
    public void setKey(String str) {
        try {
            if (ObjectUtils.isNotNull(this.delegate)) {
                this.delegate.setKey(str);
            }
        } catch (Throwable th) {
            ErrorLogger.getInstance().logDebug(th);
        }
    }

    public static class Builder {
        private String tag;
        private String key;
        private RecordStore recordStore;
        private Callback callback;
        private Policy policy;

        public Builder(String str) {
            this.key = str;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPolicy(Policy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setTag(String str) {
            this.tag = str;
            return this;
        }

        /**
         * Callback and policy are applied only when set, while the key is always applied, even
         * when null.
         */
        public SafeReporter build() {
            SafeReporter safeReporter = new SafeReporter(this.tag, this.recordStore);
            Callback callback = this.callback;
            if (callback != null) {
                safeReporter.setCallback(callback);
            }
            Policy policy = this.policy;
            if (policy != null) {
                safeReporter.setPolicy(policy);
            }
            safeReporter.setKey(this.key);
            return safeReporter;
        }
    }

    public static final class ReporterImpl implements Reporter {
        /**
         * A single worker with zero keep-alive and an unbounded queue runs tasks one after another
         * in submission order, and the thread ends when the queue drains. It is static, so every
         * ReporterImpl shares the same queue.
         */
        private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        private final RecordStore recordStore;
        private Callback callback;
        private Policy policy;
        private String key;
        /**
         * Volatile because the upload reply writes it on a worker thread while flush reads it on
         * the main thread.
         */
        private volatile boolean enabled = false;
        // Each delayed message triggers another flush attempt
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                try {
                    ReporterImpl.this.flush();
                } catch (Throwable th) {
                    ErrorLogger.getInstance().logDebug(th);
                }
            }
        };
        /**
         * Turns each record into a string through Hashon. It returns null for an empty list, but
         * upload calls it only after finding the stored records non-empty.
         */
        private Converter<List<PushRecord>, List<String>> converter = new Converter<List<PushRecord>, List<String>>() {
            @Override
            public List<String> convert(List<PushRecord> list) {
                if (list == null || list.isEmpty()) {
                    return null;
                }
                ArrayList arrayList = new ArrayList();
                for (PushRecord pushRecord : list) {
                    arrayList.add(new Hashon().fromObject(pushRecord));
                }
                return arrayList;
            }
        };
        /**
         * Runs on the executor; scheduleNext posts to the main-looper Handler, so the next flush
         * always comes back to the main thread.
         */
        private final TaskRunner.BaseTask flushTask = new TaskRunner.BaseTask() {
            @Override
            public void perform() {
                ReporterImpl.this.upload();
                ReporterImpl.this.scheduleNext();
            }
        };

        private void init() {
        }

        public ReporterImpl(String str, RecordStore recordStore) {
            if (recordStore == null) {
                this.recordStore = new RecordCache(str);
            } else {
                this.recordStore = recordStore;
            }
            init();
        }

        // Sends the stored records to the server and removes them once the request went through
        private void upload() {
            try {
                // When forbidden, nothing is sent or deleted, so records wait for a later round.
                if (MobSDK.isForb()) {
                    return;
                }
                // This snapshot is the exact list deleted after the request, so records added
                // while the request runs stay for the next round.
                final List<PushRecord> loadRecords = this.recordStore.getRecords();
                if (ListUtils.isEmpty(loadRecords)) {
                    return;
                }
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                DH.requester(MobSDK.getContext()).getAppName().request(new DH.DHResponder() {
                    @Override
                    public void onResponse(DH.DHResponse dHResponse) {
                        try {
                            HashMap hashMap = new HashMap();
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dHResponse.getAppName());
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getAppVersionName());
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getPackageName());
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobPush.SDK_VERSION_CODE);
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getBrand());
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushRegister.getDeviceId());
                            try {
                                // The guard id is added only when the class check passes and the
                                // id is non-empty; any failure here is logged and the report is
                                // still sent.
                                if (ClassChecker.checkCoreClasses()) {
                                    String guardId = MobGuard.getGuardId();
                                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + guardId, new Object[0]);
                                    if (!TextUtils.isEmpty(guardId)) {
                                        hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), guardId);
                                    }
                                }
                            } catch (Throwable th) {
                                ErrorLogger.getInstance().logError(th);
                            }
                            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getOSVersionInt());
                            List list = (List) ReporterImpl.this.converter.convert(loadRecords);
                            // If the callback's fillParams returns true it has placed the records
                            // itself; otherwise they go into the map as a string array.
                            if (ReporterImpl.this.callback == null || !ReporterImpl.this.callback.fillParams(hashMap, list)) {
                                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), list.toArray(new String[0]));
                            }
                            try {
                                // Records are deleted as soon as the request returns without
                                // throwing, before its reply is read; if it throws they stay
                                // stored and are retried next round.
                                Object requestSynchronized = PushRegister.getCommunicator().requestSynchronized(hashMap, PushRegister.getRequestUrl(ReporterImpl.this.key), false);
                                ReporterImpl.this.deleteRecords(loadRecords);
                                HashMap hashMap2 = (HashMap) requestSynchronized;
                                if (hashMap2.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    // The reply can turn reporting off; with false, later flushes
                                    // only reschedule until setEnabled turns it back on.
                                    ReporterImpl.this.enabled = ((Boolean) hashMap2.get(StringDecoder.decode(new byte[]{}, new byte[]{}))).booleanValue();
                                }
                            } catch (Throwable th2) {
                                ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + th2.getMessage());
                            }
                        } catch (Throwable th3) {
                            ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + th3.getMessage(), new Object[0]);
                        }
                    }
                });
            } catch (Throwable th) {
                ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), new Object[0]);
            }
        }

        /**
         * Deletion is queued on the executor, so it runs after any addRecord tasks already queued.
         */
        private void deleteRecords(final List<PushRecord> records) {
            try {
                if (records != null && !records.isEmpty()) {
                    execute(new TaskRunner.BaseTask() {
                        @Override
                        public void perform() {
                            try {
                                // A failure saving the first record is logged and does not stop
                                // the removal below.
                                RecordManager.getInstance().saveRecord((PushRecord) records.get(0));
                            } catch (Throwable th) {
                                ErrorLogger.getInstance().logDebug(th);
                            }
                            ReporterImpl.this.recordStore.removeRecords(records);
                        }
                    });
                }
            } catch (Throwable th) {
                ErrorLogger.getInstance().logDebug(th);
            }
        }

        // Interval in seconds, 10 unless the policy gives a positive one
        private long intervalSeconds() {
            Policy policy = this.policy;
            return (policy == null || policy.getInterval() <= 0) ? 10L : this.policy.getInterval();
        }

        private void scheduleNext() {
            try {
                // For example, a policy interval of 30 gives 30000 ms, while a missing policy or
                // an interval of 0 or below gives 10000 ms.
                long delayMillis = intervalSeconds() * 1000;
                // Removing before sending keeps at most one pending message with code 17, so
                // repeated calls do not stack flushes.
                this.handler.removeMessages(17);
                this.handler.sendEmptyMessageDelayed(17, delayMillis);
            } catch (Throwable th) {
                MobLog.getInstance().d(th);
            }
        }

        private boolean canUpload() {
            if (this.enabled) {
                Policy policy = this.policy;
                return policy == null || policy.isReady();
            }
            return false;
        }

        private boolean hasRecords() {
            RecordStore recordStore = this.recordStore;
            // A null store counts as having no records.
            return (recordStore == null || recordStore.isEmpty()) ? false : true;
        }

        @Override
        public void flush() {
            // Either branch leads to scheduleNext, directly or after the upload in flushTask, so
            // the timer keeps running whether or not anything is sent.
            if (hasRecords() && canUpload()) {
                execute(this.flushTask);
            } else {
                scheduleNext();
            }
        }

        @Override
        public void addRecord(final int i, final String str) {
            // The record is built on the executor, so its name is the date and time when the task
            // runs, not when addRecord was called; nothing is stored while forbidden.
            execute(new TaskRunner.BaseTask() {
                @Override
                public void perform() {
                    if (MobSDK.isForb()) {
                        return;
                    }
                    PushRecord createRecord = RecordManager.getInstance().createRecord();
                    createRecord.setName(DateUtils.getCurrentDateTime());
                    createRecord.setType(i);
                    createRecord.setContent(str);
                    ReporterImpl.this.recordStore.addRecord(createRecord);
                }
            });
        }

        @Override
        public void setEnabled(Boolean bool) {
            // A null argument throws when unboxed; SafeReporter's wrapper catches and logs it.
            this.enabled = bool.booleanValue();
        }

        @Override
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void setPolicy(Policy policy) {
            this.policy = policy;
        }

        @Override
        public void setKey(String str) {
            this.key = str;
        }

        /**
         * If submission fails, the throwable is logged and the task is dropped without a retry.
         */
        private static <T extends Runnable> void execute(T t) {
            try {
                EXECUTOR.execute(t);
            } catch (Throwable th) {
                MobLog.getInstance().d(th);
            }
        }
    }
}
