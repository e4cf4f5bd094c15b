/*
 * Keeps, for each configured type, a list of day records, where each record is an int array of
 * flags, and reports how often and how far in a row those flags were reached. The constructor
 * loads a list of config maps from RemoteConfigManager once and indexes them by a key field, and
 * later calls look up a config by that type. recordUsage adds a zeroed day when no time is stored
 * or the calendar day has changed, trims the list to a configured length, sets one flag, and then
 * saves the time and the list in SecureConfigStore. getUsagePercent and getStreakDays read the
 * same lists, which getUsageList loads lazily and caches in memory.
 */
package com.mob.tools.utils;

import android.text.TextUtils;

import com.mob.commons.CryptoUtils;
import com.mob.commons.RemoteConfigManager;
import com.mob.commons.SecureConfigStore;
import com.mob.tools.MobLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import strings.StringDecoder;

/**
 * 按类型读取配置，逐天记录达标标记，并统计达标比例与连续达标情况
 */
public class DailyUsageTracker {

    /**
     * Lazily created singleton, volatile so that the double-checked locking in getInstance
     * publishes a fully built instance.
     */
    private static volatile DailyUsageTracker tracker;

    /**
     * Config maps keyed by their type string, filled only in the constructor; if two entries share
     * a key, the later one replaces the earlier.
     */
    private final HashMap<String, HashMap<String, Object>> configByName = new HashMap<String, HashMap<String, Object>>();
    /**
     * In-memory cache of day lists per type; each array is one day, and an element of 1 marks that
     * index as reached on that day.
     */
    private volatile HashMap<String, LinkedList<int[]>> usageHistory;
    private SimpleDateFormat dateFormat;

    /**
     * Empty array used only as a monitor, guarding the cache and list changes in recordUsage and
     * getUsageList.
     */
    private final byte[] lock = new byte[]{};

    private DailyUsageTracker() {
        try {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            usageHistory = new HashMap<String, LinkedList<int[]>>();
            if (!configByName.isEmpty()) {
                return;
            }
            // A failed read or a value that is not a list throws into the outer catch, which
            // leaves the tracker with no configs, so lookups then return -1 or 0.
            ArrayList<HashMap<String, Object>> dailyLimits = (ArrayList<HashMap<String, Object>>) RemoteConfigManager.readValue(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (dailyLimits == null) {
                return;
            }
            if (dailyLimits.isEmpty()) {
                return;
            }
            try {
                for (HashMap<String, Object> limit : dailyLimits) {
                    // Entries whose key field is missing or empty are skipped and can never be
                    // found by type.
                    String key= ResHelper.forceCast(limit.get(StringDecoder.decode(new byte[]{}, new byte[]{})),null);
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    configByName.put(key, limit);
                }
            }catch (Throwable t){
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public static DailyUsageTracker getInstance() {
        if (tracker == null) {
            synchronized (DailyUsageTracker.class) {
                if (tracker == null) {
                    tracker = new DailyUsageTracker();
                }
            }
        }
        return tracker;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect every later lookup.
     */
    public HashMap<String, HashMap<String, Object>> getConfigs() {
        return configByName;
    }

    /**
     * 返回从下标 0 起连续达到阈值的最后一个下标；
     * 配置缺失、阈值无效或下标 0 未达到阈值时返回 -1
     */
    public int getStreakDays(String type, int fullLiveThreshold) {
        HashMap<String, Object> config = configByName.get(type);
        if (config == null || config.isEmpty() || fullLiveThreshold <= 0) {
            return -1;
        }
        int day = 0;
        int streak = 0;
        if (getUsagePercent(type, day) < fullLiveThreshold) {
            return -1;
        } else {
            // The loop ends because percents past every array's length are 0, which is below any
            // positive threshold. Example: percents 80, 70, 65, 40 at indices 0 to 3 with
            // threshold 60 stop when day + 1 is 3, so the method returns 2.
            while (getUsagePercent(type, day + 1) >= fullLiveThreshold) {
                day++;
            }
            streak = day;
        }
        return streak;
    }

    /**
     * 记录每日是否达标
     *
     * @param config 完整配置
     * @param index  记录第几个是否达标
     */
    public boolean recordUsage(HashMap<String, Object> config, int index) {
        // The whole update runs under the lock, so adding a day, trimming, and setting a flag
        // happen as one step relative to getUsageList.
        synchronized (lock) {
            try {
                String type = ResHelper.forceCast(config.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
                LinkedList<int[]> usageHistoryForType = getUsageList(config);
                try {
                    long lastRecordTime = 0;
                    try {
                        // The time is stored per type; a read failure leaves 0, which is treated
                        // as a first record.
                        lastRecordTime = SecureConfigStore.getInstance().getLong(StringDecoder.decode(new byte[]{}, new byte[]{}) + type, 0);
                    } catch (Throwable t) {
                        MobLog.getInstance().d(t);
                    }

                    long now = System.currentTimeMillis();
                    int totalCount = ResHelper.forceCast(config.get(StringDecoder.decode(new byte[]{}, new byte[]{})),0);
                    if (lastRecordTime == 0) {
                        usageHistoryForType.add(new int[totalCount]);
                    } else if (now >= lastRecordTime&&!isSameDay(now,lastRecordTime)) {
                        usageHistoryForType.add(new int[totalCount]);
                        // 保留 commonDays 条
                        int commonDays = ResHelper.forceCast(config.get(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))),0);
                        // Drops the oldest days until at most commonDays remain. A missing or 0
                        // value empties the list, and getLast below then throws, so the call
                        // returns false.
                        while (usageHistoryForType.size() > commonDays) {
                            usageHistoryForType.removeFirst();
                        }
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }

                // On an empty list this throws NoSuchElementException, which is caught below and
                // gives false.
                int[] dayRecord = usageHistoryForType.getLast();

                // Arrays are sized by the config's count when the day is created, so an index past
                // that size returns false without saving anything.
                if (dayRecord == null || index >= dayRecord.length) {
                    return false;
                }

                int eventIndex = index;
                MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + eventIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + dayRecord.length);

                // A flag is set only if the one before it is already set on that day, so each day
                // holds a run of ones from index 0. Example: with [1,0,0], index 2 changes
                // nothing, while index 1 gives [1,1,0]. A negative index sets nothing but is still
                // saved and returns true.
                if (eventIndex == 0 || eventIndex > 0 && dayRecord[eventIndex - 1] == 1) {
                    dayRecord[eventIndex] = 1;
                }

                // The time is saved on every call that reaches this point, even when no flag
                // changed, so the same-day check compares against the latest call.
                SecureConfigStore.getInstance().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}) + type, System.currentTimeMillis());
                // The whole list is stored so that getUsageList can restore it when the memory
                // cache is empty.
                SecureConfigStore.getInstance().putObject(StringDecoder.decode(new byte[]{}, new byte[]{}) + type, usageHistoryForType);
                return true;
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
            return false;
        }
    }

    /**
     * Returns the cached list for the type; otherwise it loads the list from SecureConfigStore or
     * creates an empty one, and caches it so later callers share and change the same instance.
     */
    private LinkedList<int[]> getUsageList(HashMap<String, Object> config) {
        synchronized (lock) {
            String type = ResHelper.forceCast(config.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
            LinkedList<int[]> usageHistoryForType = usageHistory.get(type);
            if (usageHistoryForType == null) {
                try {
                    // A stored object that is not a LinkedList throws here, is logged, and is
                    // replaced by a new empty list below.
                    usageHistoryForType = (LinkedList) SecureConfigStore.getInstance().getObject(StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
                try {
                    if (usageHistoryForType == null) {
                        usageHistoryForType = new LinkedList<int[]>();
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                    usageHistoryForType = new LinkedList<int[]>();
                }
                usageHistory.put(type, usageHistoryForType);
            }
            return usageHistoryForType;
        }
    }

    /**
     * Compares the two times formatted with the same pattern; a non-positive time or a formatting
     * error gives false, which makes recordUsage start a new day.
     */
    private boolean isSameDay(long ts1, long ts2) {
        if (ts1 <= 0 || ts2 <= 0) {
            return false;
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return df.format(new Date(ts1)).equals(df.format(new Date(ts2)));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return false;
    }

    /**
     * Gives the share of stored days whose flag at the index is 1, rounded to two decimals and
     * then scaled. Example: 2 of 3 days gives 0.67, which becomes 67.
     */
    public int getUsagePercent(String type, int index) {
        HashMap<String, Object> config = configByName.get(type);
        if (config == null || config.isEmpty()) {
            return 0;
        }
        try {
            LinkedList<int[]> usageHistoryForType = getUsageList(config);
            int totalCount = ResHelper.forceCast(config.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
            // Returns 0 while fewer days are stored than the count read from the config. If both
            // are 0, the division below throws, is caught, and also gives 0.
            if (usageHistoryForType.size() < totalCount) {
                return 0;
            }

            int hitDays = 0;
            for (int[] dayRecord : usageHistoryForType) {
                // Days whose array is too short for the index count as not reached.
                if (dayRecord.length > index && dayRecord[index] == 1) {
                    hitDays++;
                }
            }
            return new BigDecimal(hitDays).divide(BigDecimal.valueOf(usageHistoryForType.size()), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).intValue();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            return 0;
        }
    }

    /**
     * Formats the date with dateFormat, keeps its first 11 characters, appends the time, and
     * parses the result with the same pattern. Any failure, such as a shorter formatted string or
     * a time that does not fit the pattern, returns the original date.
     */
    public Date withTime(Date date, String time) {
        // 如果传入时间为空，则直接返回原 date
        if (TextUtils.isEmpty(time)) {
            return date;
        }
        try {
            String dateHead = dateFormat.format(date).substring(0, 11);
            String newDate = dateHead + time;
            Date result = dateFormat.parse(newDate);
            return result;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return date;
    }
}
