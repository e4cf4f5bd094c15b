/*
 * Queues event reports as records in on-disk caches, uploads those caches later, and separately
 * forwards encrypted event data to another package through an Intent. submitReport gives a pooled
 * ReportTask its fields; the task builds a JSON record and appends it to the RecordCache chosen by
 * its code, inside a lock on one shared cache file. After a locked append, a pooled
 * ConfigFetchTask may run: it checks remote policy and the network type, then either drains cache
 * 1 or cache 2 through an UploadRequest or trims that cache to a size limit. UploadRequest gathers
 * the cached records, wraps them with device and app fields, gzips the JSON and posts it. The
 * singleton holds the RSA key that notifyService uses to wrap a random AES key for its payload.
 */
package com.mob.commons;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.FileLocker;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.MobRSA;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import strings.StringDecoder;

/**
 * A lazily created singleton whose state is the RSA key pair, read only by encryptPayload, and the
 * lazily resolved lock file that every locked task shares.
 */
public class ReportManager {

    private static ReportManager instance;

    /**
     * A global switch that notifyService reads on each call; while it is false, that method
     * returns before building an Intent. It is volatile, so a change made on another thread is
     * seen on the next call.
     */
    public static volatile boolean sendEnabled;
    /**
     * Created on the first runWithLock call and then reused, so ReportTask appends and
     * ConfigFetchTask drains all lock on this same file.
     */
    private File cacheFile;

    /**
     * The public RSA key parts, parsed once as hexadecimal (radix 16) in the constructor and
     * passed to MobRSA in encryptPayload.
     */
    private BigInteger rsaModulus, rsaExponent;

    /**
     * The constructor is private, so getInstance is the only way to get an instance. A decoded
     * string that is not valid hex makes the BigInteger constructor throw NumberFormatException,
     * and that exception surfaces from getInstance.
     */
    private ReportManager() {
        rsaModulus = new BigInteger(StringDecoder.decode(new byte[]{},
                new byte[]{}), 16);
        rsaExponent = new BigInteger(StringDecoder.decode(new byte[]{},
                new byte[]{}), 16);
    }

    /**
     * Synchronized on the class, so concurrent first calls from the caller thread and from pool
     * threads create only one instance.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * code picks both the cache the record goes to and the thread it runs on. Code 1 runs the task
     * synchronously on the caller's thread; any other code runs it on the shared executor. A null
     * data is not checked here; it fails later, when URL encoding throws inside the locked task,
     * and that failure is logged.
     */
    public void submitReport(int code, String appKey, int action, String data) {
        if (code == 1) {
            ReportTask.obtain().set(action, code, appKey, data).run();
        } else {
            ThreadPools.executor.execute(ReportTask.obtain().set(action, code, appKey, data));
        }
    }

    /**
     * A static bridge used by the nested tasks. It returns whatever FileLockHelper.runLocked
     * reports, and ReportTask uses that value to decide whether to follow up with a
     * ConfigFetchTask.
     */
    public static boolean runWithFileLock(ReportManager manager, Runnable task) {
        return manager.runWithLock(task);
    }

    private boolean runWithLock(final Runnable task) {
        // The file is resolved on first use, so MobSDK.getContext() must already be usable at that
        // point. A failed createNewFile is ignored, which leaves a missing file for runLocked to
        // deal with.
        if (cacheFile == null) {
            cacheFile = new File(MobSDK.getContext().getFilesDir(),
                    CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                            new byte[]{})));
            if (!cacheFile.exists()) {
                try {
                    cacheFile.createNewFile();
                } catch (Throwable t) {
                }
            }
        }
        // The callback returns false on every path after running the task. Any exception from the
        // task is logged here, so it never escapes through the locking helper.
        return FileLockHelper.runLocked(cacheFile, new FileLockCallback() {
            @Override
            public boolean onLocked(FileLocker locker) {
                try {
                    task.run();
                } catch (Throwable t) {
                    MobLog.getInstance().i(t);
                }
                return false;
            }
        });
    }

    /**
     * Always returns 0, whether or not an Intent was sent, so callers cannot learn the outcome
     * from the result. Nothing is sent when no context is available or when sendEnabled is false.
     */
    public int notifyService(final int eventId, String params) {
        if (MobSDK.getContextSafely() == null) {
            return 0;
        }
        if (!sendEnabled) {
            return 0;
        }
        try {
            // The Intent carries this app's package name, the event id, the SDK version code and
            // the encrypted params. setPackage limits delivery to the one resolved package.
            Intent intent = new Intent();
            String packageName = CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            intent.setPackage(packageName);
            // packageName is reused: it first holds the target package for setPackage, then this
            // app's own package for the extra.
            packageName = MobSDK.getContext().getPackageName();
            intent.putExtra(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{})), packageName);
            intent.putExtra(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{})), eventId);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), MobSDK.SDK_VERSION_CODE);
            String key = CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // If params is empty or encryption fails, encryptPayload returns null, and this extra
            // is stored as a null String.
            intent.putExtra(key, encryptPayload(params));
            // The Context method is looked up by a resolved name and invoked reflectively with the
            // Intent as its only argument. Any failure, including a missing method, is swallowed,
            // and the method still returns 0.
            ReflectHelper.invokeInstanceMethod(MobSDK.getContextSafely(),
                    CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                            new byte[]{})), new Object[]{intent},
                    new Class[]{Intent.class});
        } catch (Throwable t) {
        }
        return 0;
    }

    /**
     * Builds a new RecordCache object on every call rather than keeping one. Each append, consume
     * or limitSize caller in this class uses the object straight away.
     */
    public static com.mob.tools.RecordCache obtainRequest(int action) {
        return createRequest(action);
    }

    private static com.mob.tools.RecordCache createRequest(int action) {
        // host is built from a resolved string, then a decoded string, then the action number, so
        // action 1 and action 2 give different values. The third constructor argument is fixed at
        // 50.
        String host = CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        host += StringDecoder.decode(new byte[]{},
                new byte[]{});
        host += action;
        com.mob.tools.RecordCache request = new com.mob.tools.RecordCache(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                new byte[]{})), host, 50);
        return request;
    }

    /**
     * Produces a Base64 blob, without line breaks, of two length-prefixed blocks. The first is a
     * 4-byte big-endian length followed by the RSA-encrypted 16-byte salt; the second is a 4-byte
     * length followed by the output of Data.AES128Encode, which takes the salt as its first
     * argument. An empty or null payload gives null, and so does any exception, which is logged.
     */
    private String encryptPayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }

        try {
            byte[] salt = randomSalt();

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            DataOutputStream dos = null;
            try {
                dos = new DataOutputStream(bao);

                // A fresh salt is made on each call, so encrypting the same payload twice gives
                // different output.
                byte[] rsaBuffer = new MobRSA(1024).encode(salt, rsaModulus, rsaExponent);
                dos.writeInt(rsaBuffer.length);
                dos.write(rsaBuffer);

                // The payload becomes bytes using a decoded charset name. An unsupported name
                // throws, and the whole call then returns null.
                byte[] aesBuffer = Data.AES128Encode(salt,
                        payload.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
                dos.writeInt(aesBuffer.length);
                dos.write(aesBuffer);

                dos.flush();
            } finally {
                CommonUtils.closeQuietly(dos, bao);
            }
            // The buffer is read after closeQuietly. Closing a ByteArrayOutputStream has no
            // effect, so its bytes are still complete.
            return Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            return null;
        }
    }

    /**
     * Two SecureRandom longs, written big-endian, give exactly 16 bytes, which is the key length
     * AES-128 needs.
     */
    private byte[] randomSalt() throws Throwable {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(bao);

            SecureRandom sr = new SecureRandom();
            dos.writeLong(sr.nextLong());
            dos.writeLong(sr.nextLong());

            dos.flush();
        } finally {
            CommonUtils.closeQuietly(dos, bao);
        }
        return bao.toByteArray();
    }

    /**
     * Queues a pooled ConfigFetchTask on the shared executor. This is the same follow-up that
     * ReportTask schedules when a locked append returns true.
     */
    public void startConfigFetch() {
        ThreadPools.executor.execute(ConfigFetchTask.obtain());
    }

    /**
     * The handler passed to RecordCache.consume. It collects records through onRecord and posts
     * them as one batch in onSubmit. The drain tasks create a new instance for each consume, so
     * its fields hold only that drain's records.
     */
    public static class UploadRequest implements com.mob.tools.RecordCache.Handler {

        public String appKey;
        public ArrayList<HashMap<String, Object>> records;
        /**
         * Starts at -1 and stays there if no record has a parsable status. onSubmit sends this
         * value as the event id.
         */
        public int status = -1;

        private UploadRequest() {
            records = new ArrayList<HashMap<String, Object>>();
        }

        @Override
        public void onRecord(String results) {
            // Each record overwrites appKey, and overwrites status when its value parses, so after
            // several records both fields hold the last such record's values. A missing status
            // becomes the text "null" through String.valueOf, so parseInt fails, the exception is
            // ignored, and the previous status is kept.
            HashMap<String, Object> map = HashonHelper.fromJson(results);
            try {
                Object tmp = map.get(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                        new byte[]{})));
                status = Integer.parseInt(String.valueOf(tmp));
            } catch (Throwable t) {
            }
            // A non-String value under this key throws ClassCastException out of onRecord.
            appKey = (String) map.get(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            records.add(map);
        }

        @Override
        public boolean onSubmit(DH.DHResponse response) {
            // All collected record maps are attached to the envelope from buildParams under a
            // single key.
            HashMap<String, Object> records0 = buildParams(response, status, appKey);
            records0.put(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                    new byte[]{})), records);
            try {
                String json = HashonHelper.fromHashMap(records0);
                // The list is emptied right after serialization. The JSON still holds the records,
                // but this handler's list no longer does.
                records.clear();
                // compressPayload can throw; the exception drops to the catch, and the method
                // returns false.
                String encodeString = compressPayload(json);

                // 检测网络情况
                String networkType = response.getDetailNetworkTypeForStatic();
                // When the reported network type equals this resolved constant, the upload stops
                // by throwing, and the catch turns that into false before any request is made.
                if (CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                        new byte[]{})).equals(networkType)) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                // 开始提交
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), encodeString);
                // The read timeout and the connection timeout are both set to 10000.
                NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
                timeOut.readTimout = 10000;
                timeOut.connectionTimeout = 10000;
                HashMap<String, String> header = new HashMap<String, String>();
                // Two headers are added under resolved names: the device info string and
                // response.getODH().
                header.put(
                        CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                                new byte[]{})),
                        DeviceProductRegistry.getDeviceInfo());
                header.put(
                        CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                                new byte[]{})),
                        response.getODH());
                // The post address is a looked-up base followed by a decoded suffix.
                String uri = StringLookup.lookup(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                uri += StringDecoder.decode(new byte[]{},
                        new byte[]{});
                NetworkHelper helper = new NetworkHelper();
                String results = helper.httpPostNew(uri, params, header, timeOut);
                MobLog.getInstance().d(String
                        .format(StringDecoder.decode(new byte[]{},
                                new byte[]{}), uri, results));
                // Returns true only when the reply has a code field equal to 200. A missing field
                // counts as 0, and a value that is not an Integer throws ClassCastException, which
                // leads to false.
                HashMap<String, Object> map = HashonHelper.fromJson(results);
                Object tmp = map
                        .get(CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                                new byte[]{})));
                int code = tmp != null ? (Integer) tmp : 0;
                return (code == 200);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
                return false;
            }
        }

        /**
         * Builds the envelope fields: the app key from CommonHelper, the DUID, the platform code,
         * the appKey and eventId gathered from the records, and the app name, package, app
         * version, model, OS version and network type. The device key and device id are added only
         * when RemoteConfigManager.isServiceEnabled() is true. The app and OS versions are stored
         * as strings, and eventId as an Integer.
         */
        private HashMap<String, Object> buildParams(DH.DHResponse response, int eventId,
                                                    String appKey) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    CommonHelper.getAppKey());
            String duid = DeviceIdManager.getDuid(null);
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    duid);
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    DH.SyncMtd.getPlatformCode());
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    appKey);
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    eventId);
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    response.getAppName());
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    DH.SyncMtd.getPackageName());
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    String.valueOf(DH.SyncMtd.getAppVersion()));
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    DH.SyncMtd.getModel());
            if (RemoteConfigManager.isServiceEnabled()) {
                map.put(
                        CacheConfig
                                .resolve(StringDecoder.decode(new byte[]{},
                                        new byte[]{})),
                        response.getDeviceKey());
                map.put(
                        CacheConfig
                                .resolve(StringDecoder.decode(new byte[]{},
                                        new byte[]{})),
                        response.getDeviceId());
            }
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})), String
                            .valueOf(DH.SyncMtd.getOSVersionInt()));
            map.put(
                    CacheConfig
                            .resolve(StringDecoder.decode(new byte[]{},
                                    new byte[]{})),
                    response.getDetailNetworkTypeForStatic());
            return map;
        }

        /**
         * Gzips the payload's bytes, using the platform default charset, then Base64-encodes the
         * result without line breaks. The GZIP stream is closed before toByteArray because
         * GZIPOutputStream writes its trailer only on finish or close; reading the buffer earlier
         * would give a truncated stream.
         */
        private String compressPayload(String payload) throws Throwable {
            ByteArrayInputStream bi = new ByteArrayInputStream(payload
                    .getBytes());
            ByteArrayOutputStream bo = null;
            GZIPOutputStream go = null;
            try {
                bo = new ByteArrayOutputStream();
                try {
                    go = new GZIPOutputStream(bo);
                    byte[] buf = new byte[1024];
                    while (true) {
                        // Copies the input in 1024-byte chunks until read returns -1 at the end of
                        // the input.
                        int count = bi.read(buf, 0, buf.length);
                        if (count == -1) {
                            break;
                        }
                        go.write(buf, 0, count);
                    }
                } catch (Throwable t) {
                    // When writing fails, the gzip stream is closed before rethrowing. The finally
                    // block below still closes bo and bi.
                    CommonUtils.closeQuietly(go);
                    throw t;
                }
                try {
                    // A flush failure is ignored; the close that follows still finishes the gzip
                    // data.
                    go.flush();
                } catch (Throwable t) {
                }
                CommonUtils.closeQuietly(go);
                byte[] gzipData = bo.toByteArray();
                bo.flush();
                return Base64.encodeToString(gzipData, Base64.NO_WRAP);
            } finally {
                CommonUtils.closeQuietly(bo, bi);
            }
        }

    }

    /**
     * 日志信息提交任务
     */
    public static class ReportTask implements Runnable {

        /**
         * Holds at most two idle tasks for reuse. acquireFromPool takes the first filled slot and
         * clears it, or creates a new task when both slots are empty. recycle puts a finished task
         * into the first empty slot, or drops it when both slots are full.
         */
        private static final ReportTask[] pool = new ReportTask[2];
        private int action;
        private int code;
        private String content;
        private String extra;

        public static ReportTask obtain() {
            return acquireFromPool();
        }

        private static ReportTask acquireFromPool() {
            synchronized (pool) {
                for (int i = 0; i < pool.length; i++) {
                    ReportTask task = pool[i];
                    if (task != null) {
                        pool[i] = null;
                        return task;
                    }
                }
            }
            return new ReportTask();
        }

        /**
         * Called from run's finally, so the task goes back to the pool after every run, whether
         * upload succeeded or threw. After that the caller must not touch it, because obtain may
         * hand it out again with new fields.
         */
        private void recycle() {
            try {
                synchronized (pool) {
                    for (int i = 0; i < pool.length; i++) {
                        if (pool[i] == null) {
                            pool[i] = this;
                            return;
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }

        public void run() {
            try {
                upload(action, code, content, extra);
            } catch (Throwable t) {
                MobLog.getInstance().w(t);
            } finally {
                recycle();
            }
        }

        /**
         * Must be called on each obtained task before run, because a reused task still holds the
         * previous call's values. content receives appKey and extra receives data.
         */
        public ReportTask set(int action, int code, String appKey, String data) {
            this.action = action;
            this.code = code;
            this.content = appKey;
            this.extra = data;
            return this;
        }

        /**
         * The record is built and appended inside runWithFileLock. If that call returns true and
         * MobStateManager reports the SDK as active, a ConfigFetchTask is queued to upload or trim
         * the caches.
         */
        private void upload(final int action, final int code, final String appKey,
                            final String data) {
            Runnable task = new SafeRunnable() {
                @Override
                public void safeRun() {
                    try {
                        // Each record holds the action, appKey, code, the current time in
                        // milliseconds, the encoded data and a fixed 1, each under a resolved key.
                        HashMap<String, Object> record = new HashMap<String, Object>();
                        record.put(
                                CacheConfig.resolve(StringDecoder
                                        .decode(new byte[]{},
                                                new byte[]{})),
                                action);
                        record.put(
                                CacheConfig
                                        .resolve(StringDecoder.decode(new byte[]{},
                                                new byte[]{})),
                                appKey);
                        record.put(
                                CacheConfig.resolve(StringDecoder
                                        .decode(new byte[]{},
                                                new byte[]{})),
                                code);
                        record.put(
                                CacheConfig.resolve(StringDecoder
                                        .decode(new byte[]{},
                                                new byte[]{})),
                                System.currentTimeMillis());

                        // The one-argument URLEncoder.encode uses the platform default charset.
                        // The raw data is kept only if encoding gives an empty result, as it does
                        // for an empty string. A null data throws NullPointerException, which the
                        // catch logs, and no record is written.
                        String raw = data;
                        String encoded = URLEncoder.encode(data);
                        if (!TextUtils.isEmpty(encoded)) {
                            raw = encoded;
                        }
                        byte[] bytes = raw
                                .getBytes(StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                        // The stored value is Base64, without line breaks, of the URL-encoded
                        // text.
                        String param = Base64.encodeToString(bytes,
                                Base64.NO_WRAP);
                        record.put(
                                CacheConfig
                                        .resolve(StringDecoder.decode(new byte[]{},
                                                new byte[]{})),
                                param);
                        record.put(
                                CacheConfig.resolve(StringDecoder
                                        .decode(new byte[]{},
                                                new byte[]{})),
                                1);
                        // code selects the cache: code 1 appends to the cache that memoryLimitTask
                        // drains, and code 2 to the cache that diskLimitTask drains.
                        ReportManager.obtainRequest(code).append(HashonHelper.fromHashMap(record));
                    } catch (Throwable t) {
                        MobLog.getInstance().d(t);
                    }
                }
            };
            boolean scheduled = ReportManager.runWithFileLock(ReportManager.getInstance(), task);
            if (scheduled && MobStateManager.isActive()) {
                ThreadPools.executor.execute(ConfigFetchTask.obtain());
            }
        }

    }


    /**
     * 按远程配置上传缓存记录或限制缓存大小
     */
    public static class ConfigFetchTask implements Runnable {

        /**
         * Uses the same two-slot pool scheme as ReportTask.
         */
        private static final ConfigFetchTask[] pool = new ConfigFetchTask[2];
        /**
         * Drains cache 1 through a new UploadRequest; it is run only through runWithFileLock.
         */
        private Runnable memoryLimitTask = new SafeRunnable() {
            @Override
            public void safeRun() {
                ReportManager.obtainRequest(1).consume(new UploadRequest());
            }
        };

        /**
         * Drains cache 2 through a new UploadRequest; it is run only through runWithFileLock.
         */
        private Runnable diskLimitTask = new SafeRunnable() {
            @Override
            public void safeRun() {
                ReportManager.obtainRequest(2).consume(new UploadRequest());
            }
        };

        public static ConfigFetchTask obtain() {
            return acquireFromPool();
        }

        private ConfigFetchTask() {
        }

        private static ConfigFetchTask acquireFromPool() {
            synchronized (pool) {
                for (int i = 0; i < pool.length; i++) {
                    ConfigFetchTask task = pool[i];
                    if (task != null) {
                        pool[i] = null;
                        return task;
                    }
                }
            }
            return new ConfigFetchTask();
        }

        private void recycle() {
            try {
                synchronized (pool) {
                    for (int i = 0; i < pool.length; i++) {
                        if (pool[i] == null) {
                            pool[i] = this;
                            return;
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }

        /**
         * Does nothing when RemoteConfigManager.isPolicyAllowed() is false. That early return
         * skips recycle, so this instance is not put back in the pool.
         */
        public void run() {
            if (!RemoteConfigManager.isPolicyAllowed()) {
                return;
            }

            // The rest of the work happens in the responder callback. Its finally calls recycle,
            // so the task goes back to the pool only once the network type has been delivered.
            DH.requester(MobSDK.getContext())
                    .getDetailNetworkTypeForStatic().request(new DH.DHResponder() {

                public void onResponse(DH.DHResponse response) {
                    try {
                        String network = response.getDetailNetworkTypeForStatic();
                        // A network type equal to this resolved constant skips both cache steps;
                        // the finally still recycles the task.
                        if (CacheConfig.resolve(StringDecoder.decode(new byte[]{},
                                new byte[]{})).equals(network)) {
                            return;
                        }

                        // Cache 1's flag defaults to 1. When it is 1, the cache is drained under
                        // the file lock; otherwise the cache is trimmed, outside the lock, to a
                        // size read from remote config with a default of 104857600.
                        int mLimit = RemoteConfigManager.readValue(CacheConfig.resolve(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{})), 1);
                        if (mLimit == 1) {
                            ReportManager.runWithFileLock(ReportManager.getInstance(), memoryLimitTask);
                        } else {
                            long mLimitLong = RemoteConfigManager.readValue(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), 104857600L);
                            ReportManager.obtainRequest(1).limitSize(mLimitLong);
                        }

                        // Cache 2's flag defaults to 0, so unless remote config sets it to 1, this
                        // cache is only trimmed, to a size with a default of 20971520.
                        int dLimit = RemoteConfigManager.readValue(CacheConfig.resolve(
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{})), 0);
                        if (dLimit == 1) {
                            ReportManager.runWithFileLock(ReportManager.getInstance(), diskLimitTask);
                        } else {
                            long dLimitLong = RemoteConfigManager.readValue(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), 20971520L);
                            ReportManager.obtainRequest(2).limitSize(dLimitLong);
                        }
                    } catch (Throwable t) {
                        MobLog.getInstance().w(t);
                    } finally {
                        recycle();
                    }
                }
            });
        }

    }

}
