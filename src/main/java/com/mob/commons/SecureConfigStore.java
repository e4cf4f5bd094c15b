/*
 * Keeps SDK settings and device-related records in one preferences file opened through
 * SharePrefrenceHelper, behind a lazily created singleton. Typed getters and setters store maps,
 * lists and records as JSON strings under fixed keys. Some values are also AES-encrypted with a
 * key derived from the device model and then Base64-encoded. Writing null through putString
 * removes the key instead of storing null. Two static methods each start one background thread per
 * process; each thread waits on a lock object from FileLockHelper, takes values from
 * RemoteConfigManager and hands them to CacheManager.
 */
package com.mob.commons;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.Callback;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.SafeThread;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class SecureConfigStore {

    /**
     * Name of the preferences file, opened by the constructor and by reload and also used by
     * hasCacheFile to build the file name it checks on disk.
     */
    private static final String prefsFileName = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Public so other classes can pass these entry names to the generic accessors below, such as
     * getLong, putInt or getString.
     */
    public static final String keyA = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyB = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyC = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyD = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyE = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyF = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyG = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyH = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyI = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyJ = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyK = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyL = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyM = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyN = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyO = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyP = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyQ = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyR = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyS = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Entry written by setEncryptedText and read back by getEncryptedText.
     */
    public static final String encryptedTextKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String stateKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String policyKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyPolicyGranted = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyDeviceIdMd5 = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Set to System.currentTimeMillis() by setEncryptedTextWithTime whenever it encrypts a
     * non-empty text.
     */
    public static final String savedTimeKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Read and written only by getPageMap and setPageMap, which call prefs directly rather than
     * going through putString.
     */
    private static final String pageMapKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    private static final String objectMapKey = CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Start-once guards: compareAndSet turns false into true for exactly one caller, so repeated
     * calls never start a second thread, even after that thread has ended.
     */
    private static AtomicBoolean mapLoadStarted = new AtomicBoolean(false);
    private static AtomicBoolean listLoadStarted = new AtomicBoolean(false);
    /**
     * Created on first use by getInstance and guarded by its class-level lock.
     */
    private static SecureConfigStore instance;
    /**
     * Helper for the single preferences file; every accessor in this class reads or writes through
     * it.
     */
    private SharePrefrenceHelper prefs;

    private SecureConfigStore() {
        if (prefs == null) {
            prefs = new SharePrefrenceHelper(MobSDK.getContext());
            // Opens the file with version 1; reload passes the same name and version.
            prefs.open(prefsFileName, 1);
        }
    }

    /**
     * Synchronized so that concurrent first calls construct only one instance and one open helper.
     */
    public static synchronized SecureConfigStore getInstance() {
        if (instance == null) {
            instance = new SecureConfigStore();
        }
        return instance;
    }

    /**
     * Reopens the same file and version on the existing helper, creating the singleton first if
     * none exists yet.
     */
    public static synchronized void reload() {
        getInstance().prefs.open(prefsFileName, 1);
    }

    public static boolean hasCacheFile() {
        String fileName = prefsFileName  + StringDecoder.decode(new byte[]{}, new byte[]{}) + "1";
        Context context = MobSDK.getContext();
        if (context != null) {
            try {
                // The file is looked for in a subdirectory of the app's files directory, and
                // counts only if it exists with a length above zero; a null context or any
                // exception gives false.
                File dir = new File(context.getFilesDir(), CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                File file = new File(dir, fileName);
                return file.exists() && file.length() > 0;
            } catch (Throwable t) {
                // 忽略异常
            }
        }
        return false;
    }

    public static void startDelayedLoad() {
        if (mapLoadStarted.compareAndSet(false, true)) {
            new SafeThread(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                @Override
                public void doWork() {
                    // The monitor must be held before wait is called, or Java throws
                    // IllegalMonitorStateException.
                    Object lock = FileLockHelper.mapLock;
                    synchronized (lock) {
                        try {
                            // Waits until notified, at most ten minutes
                            lock.wait(600000L);
                            // Event 11 is recorded once the wait ends, whether it ended by
                            // notification or by timeout.
                            EventLogger.getInstance().record(11);
                            ConcurrentHashMap<String, Object> values = RemoteConfigManager.getConfigValues();
                            // With no values, nothing is applied and the thread ends; since the
                            // flag stays true, it is not started again.
                            if (values != null && values.size() > 0) {
                                EventLogger.getInstance().record(12);
                                Object logMap = values.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Object memMap = values.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Object timingMap = values.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                Object getId = values.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Object getSdkId = values.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                Object defaultId = values.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                // The six entries are already held in locals, so clearing the map
                                // does not affect what CacheManager receives.
                                values.clear();
                                CacheManager.applyValues(logMap, memMap, timingMap, getId, getSdkId, defaultId);
                            }
                        } catch (Throwable t) {
                            // Any failure, including an interrupted wait or a failure inside
                            // applyValues, is recorded with code 3 and ends the thread.
                            EventLogger.getInstance().recordError(3, t);
                        }
                    }
                }
            }.start();
        }
        // Runs on every call, whether or not the map thread was started now; the list thread has
        // its own start-once flag.
        startListLoad();
    }

    private static void startListLoad() {
        if (listLoadStarted.compareAndSet(false, true)) {
            new SafeThread(StringDecoder.decode(new byte[]{}, new byte[]{})) {
                @Override
                public void doWork() {
                    Object lock = FileLockHelper.listLock;
                    synchronized (lock) {
                        try {
                            // Unlike the map thread, this wait has no timeout and returns only
                            // when listLock is notified or the thread is interrupted.
                            lock.wait();
                            ConcurrentHashMap<String, Object> values = RemoteConfigManager.getListValues();
                            ArrayList list = (ArrayList) values.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                            values.clear();
                            // The upload result is ignored; the callback body is empty.
                            CacheManager.uploadRecords(list, new Callback<Void>() {
                                @Override
                                public void onResult(Void res) {
                                }
                            });
                        } catch (Throwable t) {
                            // Failures here, such as a failed cast, are logged, and the thread
                            // ends without retrying.
                            MobLog.getInstance().d(t);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Base64-decodes the stored entry and decrypts it with the device-model key, the reverse of
     * setEncryptedText; returns null when the entry is missing, and if decryption throws, the
     * stored Base64 text is returned unchanged.
     */
    public String getEncryptedText() {
        String encoded = getString(encryptedTextKey, null);
        if (!TextUtils.isEmpty(encoded)) {
            try {
                String key = getDeviceKey();
                byte[] data = Base64.decode(encoded, Base64.DEFAULT);
                encoded = Data.AES128PaddingDecode(
                        key.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        data
                );
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        return encoded;
    }

    /**
     * Same decode-and-decrypt steps as getEncryptedText, applied to a different entry.
     */
    public String getEncryptedString() {
        String encoded = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(encoded)) {
            try {
                String key = getDeviceKey();
                byte[] data = Base64.decode(encoded, Base64.DEFAULT);
                encoded = Data.AES128PaddingDecode(
                        key.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        data
                );
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        return encoded;
    }

    /**
     * Null skips encryption in both setters, so putString removes both entries and no timestamp is
     * written.
     */
    public void clearEncryptedValues() {
        setEncryptedText((String) null);
        setEncryptedTextWithTime((String) null);
    }

    /**
     * JSON object keys are strings, so each key is parsed back to a Long; for example, "42" mapped
     * to 7 becomes 42 mapped to 7. An entry whose key will not parse is logged and skipped, and
     * the result is never null.
     */
    public HashMap<Long, Long> getPageMap() {
        String json = prefs.getString(pageMapKey);
        HashMap map = new HashMap<Long, Long>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        HashMap<String, Object> temp = HashonHelper.fromJson(json);
        if (temp != null && !temp.isEmpty()) {
            for (Map.Entry<String, Object> entry : temp.entrySet()) {
                if (entry != null) {
                    try {
                        map.put(Long.parseLong(entry.getKey()), entry.getValue());
                    } catch (Throwable t) {
                        MobLog.getInstance().d(t);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns null when nothing is stored, unlike the other map getters, which return an empty
     * map.
     */
    public HashMap<String, Object> getObjectMap() {
        String json = getString(objectMapKey, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return HashonHelper.fromJson(json);
    }

    public DeviceInfoManager.ListConfig getStoredInfoC() {
        String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        // The raw string, null when absent, goes straight to ListConfig.parse, which decides what
        // a missing value yields.
        return DeviceInfoManager.ListConfig.parse(str);
    }

    /**
     * Stored as Base64 of AES output keyed by the raw model string, not by its MD5 as in
     * getDeviceKey; returns null when absent or when decoding or parsing throws.
     */
    public DeviceInfoManager.IdRecord getStoredInfoA() {
        DeviceInfoManager.IdRecord record = null;
        try {
            String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                byte[] data = Base64.decode(str, Base64.DEFAULT);
                record = DeviceInfoManager.IdRecord.parse(Data.AES128Decode(DeviceHelper.getInstance(MobSDK.getContext()).getModel(), data));
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return record;
    }

    public HashMap<String, HashMap<String, ArrayList<String>>> getNestedMap() {
        try {
            String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                return HashonHelper.fromJson(str);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // Falls back to a new empty map when nothing is stored or parsing throws.
        return new HashMap<String, HashMap<String, ArrayList<String>>>();
    }

    public HashMap<String, String> getStringMap() {
        try {
            String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                return HashonHelper.fromJson(str);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // Same fallback as getNestedMap: an empty map when absent or unparsable.
        return new HashMap<String, String>();
    }

    /**
     * The stored JSON is read as an object and the list is taken from one of its fields; a missing
     * field gives null from HashMap.get, while an absent entry, empty object or exception gives an
     * empty list.
     */
    public ArrayList<String> getStringList() {
        try {
            String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                HashMap<String, Object> temp = HashonHelper.fromJson(str);
                if (temp != null && !temp.isEmpty()) {
                    return (ArrayList<String>) temp.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return new ArrayList<String>();
    }

    public HashMap<String, Long> getLongMap() {
        try {
            String str = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(str)) {
                return HashonHelper.fromJson(str);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // Empty map when absent or when parsing throws.
        return new HashMap<String, Long>();
    }

    /**
     * A null text removes the entry through putString.
     */
    public void setStoredText(String text) {
        putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public void putLong(String key, long value) {
        prefs.putLong(key, value);
    }

    /**
     * If JSON conversion throws, the error is logged and the stored entry is left unchanged.
     */
    public void setLongMap(HashMap<String, Long> map) {
        try {
            String json = HashonHelper.fromHashMap(map);
            putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * Null removes the key, so later reads return the caller's default rather than a stored null.
     */
    public void putString(String key, String value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            prefs.putString(key, value);
        }
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * Only a non-empty text is encrypted with the device-model key, Base64-encoded and
     * timestamped; null or empty text goes straight to putString, where null deletes the entry.
     */
    public void setEncryptedTextWithTime(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                String key = getDeviceKey();
                byte[] encrypted = Data.AES128Encode(key, text);
                text = Base64.encodeToString(encrypted, Base64.DEFAULT);
                putLong(savedTimeKey, System.currentTimeMillis());
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public String getStoredAppKey() {
        return getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Plain read; null when nothing is stored.
     */
    public String getStoredAppSecret() {
        return getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Stored unencrypted; null removes the entry.
     */
    public void setPlainText(String text) {
        putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Serialization failure is logged and leaves the previous entry as it was.
     */
    public void setStringMap(HashMap<String, String> map) {
        try {
            String json = HashonHelper.fromHashMap(map);
            putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * Delegates to the helper's untyped put; the stored type depends on the value passed.
     */
    public void putObject(String key, Object value) {
        prefs.put(key, value);
    }

    /**
     * Same encryption as setEncryptedTextWithTime but without writing a timestamp; the result
     * lands under encryptedTextKey for getEncryptedText.
     */
    public void setEncryptedText(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                String key = getDeviceKey();
                byte[] encrypted = Data.AES128Encode(key, text);
                text = Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        putString(encryptedTextKey, text);
    }

    public Object getObject(String key) {
        return prefs.get(key);
    }

    /**
     * A null or empty map deletes the entry. Otherwise each Long key becomes its decimal string,
     * since JSON object keys must be strings (42 becomes "42"), and getPageMap reverses this.
     */
    public void setPageMap(HashMap<Long, Long> map) {
        if (map == null || map.isEmpty()) {
            prefs.remove(pageMapKey);
            return;
        }
        try {
            HashMap<String, Object> temp = new HashMap<String, Object>();
            for (Map.Entry<Long, Long> entry : map.entrySet()) {
                if (entry != null) {
                    temp.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            String json = HashonHelper.fromHashMap(temp);
            prefs.putString(pageMapKey, json);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public void setNestedMap(HashMap<String, HashMap<String, ArrayList<String>>> map) {
        try {
            String json = HashonHelper.fromHashMap(map);
            putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public void setObjectMap(HashMap<String, Object> map) {
        // If fromHashMap returns null, putString removes the entry instead of storing it.
        putString(objectMapKey, HashonHelper.fromHashMap(map));
    }

    /**
     * Negative counts are ignored and the previous value stays; getCount reads the same entry with
     * a default of 0.
     */
    public void setCount(int count) {
        if (count >= 0) {
            putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
        }
    }

    /**
     * A null config removes the entry, which getStoredInfoC then reads as null.
     */
    public void setStoredInfoC(DeviceInfoManager.ListConfig config) {
        String json = null;
        if (config != null) {
            json = config.toJson();
        }
        putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
    }

    /**
     * Encrypts with the raw model string, matching getStoredInfoA; if encoding throws, the error
     * is logged and nothing is written.
     */
    public void setStoredInfoA(DeviceInfoManager.IdRecord id) {
        try {
            String json = null;
            if (id != null) {
                json = id.toJson();
            }
            byte[] data = Data.AES128Encode(DeviceHelper.getInstance(MobSDK.getContext()).getModel(), json);
            String str = Base64.encodeToString(data, Base64.DEFAULT);
            putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public void setStringList(ArrayList<String> list) {
        try {
            // Serialized with fromObject rather than fromHashMap, because the value is a list.
            String json = HashonHelper.fromObject(list);
            putString(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * Key for the encrypted-text entries, computed as the MD5 of the device model on each call, so
     * the same model string always yields the same key.
     */
    private static String getDeviceKey() {
        return Data.MD5(DeviceHelper.getInstance(MobSDK.getContext()).getModel());
    }

    public int getCount() {
        // Returns 0 when no count has been stored.
        return getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public String getStoredStringK() {
        // Plain string read with a null default.
        return getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public String getStoredStringL() {
        // Plain string read with a null default.
        return getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }
}
