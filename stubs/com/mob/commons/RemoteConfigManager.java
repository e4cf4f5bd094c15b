// Stand-in for the vendor SDK's remote configuration (com.mob.commons.RemoteConfigManager). start() fetches the
// config object from the commons host (StringLookup) with the app key, keeps its values, wakes the waiters on
// FileLockHelper's monitors and tells CryptoUtils' listeners. Switches the server has not sent are on; the policy
// gate follows CommonHelper's privacy state.
package com.mob.commons;

import com.mob.tools.MobLog;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.HashonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class RemoteConfigManager {
    private static final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();
    private static final AtomicBoolean fetched = new AtomicBoolean(false);

    public static void start(CountDownLatch latch) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), CommonHelper.getAppKey());
            String body = new NetworkHelper().httpGet(StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})), params, null);
            HashMap<String, Object> map = HashonHelper.fromJson(body);
            for (java.util.Map.Entry<String, Object> e : map.entrySet()) {
                if (e.getValue() != null) {
                    values.put(e.getKey(), e.getValue());
                }
            }
            fetched.set(true);
            CryptoUtils.getInstance().notifyState(true, false, 0);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            CryptoUtils.getInstance().notifyState(false, false, 0);
        } finally {
            synchronized (FileLockHelper.mapLock) {
                FileLockHelper.mapLock.notifyAll();
            }
            synchronized (FileLockHelper.listLock) {
                FileLockHelper.listLock.notifyAll();
            }
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    public static void refreshIfNeeded() {
        if (!fetched.get()) {
            ThreadPools.executor.execute(new Runnable() {
                public void run() {
                    start(null);
                }
            });
        }
    }

    public static boolean isEnabled() {
        return fetched.get();
    }

    public static boolean isPolicyAllowed() {
        int state = CommonHelper.getPolicyState();
        return state == 1 || state == 2;
    }

    public static boolean isServiceEnabled() {
        return isKeyEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isSyncAllowed() {
        return isKeyEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isKeyEnabled(String key) {
        Object v = values.get(key);
        return v == null || "1".equals(String.valueOf(v)) || Boolean.TRUE.equals(v);
    }

    @SuppressWarnings("unchecked")
    public static <T> T readValue(String key, T def) {
        Object v = key == null ? null : values.get(key);
        if (v == null) {
            return def;
        }
        if (def instanceof Long && v instanceof Number) {
            return (T) Long.valueOf(((Number) v).longValue());
        }
        if (def instanceof Integer && v instanceof Number) {
            return (T) Integer.valueOf(((Number) v).intValue());
        }
        return (T) v;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<String> getDefaultTypes() {
        Object v = values.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return v instanceof ArrayList ? (ArrayList<String>) v : new ArrayList<String>();
    }

    public static ConcurrentHashMap<String, Object> getConfigValues() {
        return values;
    }

    public static ConcurrentHashMap<String, Object> getListValues() {
        return values;
    }
}
