// Stand-in for the vendor SDK's cache manager (com.mob.commons.CacheManager): keeps the values the remote config
// handed over, sends records and events through the project's ReportManager, and gives a code array back as its
// numbers stand (nothing is decoded).
package com.mob.commons;

import com.mob.tools.MobLog;
import com.mob.tools.utils.Callback;
import com.mob.tools.utils.HashonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import strings.StringDecoder;

public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private static volatile Object[] applied;

    public static CacheManager getInstance() {
        return instance;
    }

    public static void applyValues(Object logMap, Object memMap, Object timingMap, Object getId, Object getSdkId, Object defaultId) {
        applied = new Object[]{logMap, memMap, timingMap, getId, getSdkId, defaultId};
    }

    public static void uploadRecords(ArrayList<?> records, Callback<Void> callback) {
        try {
            if (records != null) {
                for (Object r : records) {
                    ReportManager.getInstance().submitReport(2, CommonHelper.getAppKey(), 0, HashonHelper.fromObject(r));
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void recordEvent(long time, HashMap<String, Object> event) {
        HashMap<String, Object> record = new HashMap<String, Object>(event);
        record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
        ReportManager.getInstance().submitReport(2, CommonHelper.getAppKey(), 0, HashonHelper.fromHashMap(record));
    }

    public static String unscrambleText(int[] codes) {
        StringBuilder sb = new StringBuilder();
        for (int c : codes) {
            sb.append(c);
        }
        return sb.toString();
    }
}
