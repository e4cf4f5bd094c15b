// Stand-in for the vendor SDK's periodic collector base (com.mob.commons.cache.TimedTask): run() does the work when
// due, posts the next run after the interval (remote config value under the config key, else the default, also when
// no key is given) and sends reports through the project's ReportManager.
package com.mob.commons.cache;

import com.mob.commons.CommonHelper;
import com.mob.commons.RemoteConfigManager;
import com.mob.commons.ReportManager;
import com.mob.tools.MobLog;
import com.mob.tools.utils.HashonHelper;

import java.util.ArrayList;
import java.util.HashMap;

import strings.StringDecoder;

public abstract class TimedTask implements Runnable {
    public Object tag;
    private final String name;
    private final String intervalKey;
    private final long defaultInterval;
    private volatile long lastRun;

    public TimedTask(String name, long initialDelay, String intervalKey, long defaultInterval) {
        this.name = name;
        this.intervalKey = intervalKey;
        this.defaultInterval = defaultInterval;
    }

    public TimedTask(String name, String intervalKey) {
        this(name, 0L, intervalKey, 0L);
    }

    public abstract void doWork();

    @Override
    public void run() {
        try {
            if (isDue()) {
                lastRun = System.currentTimeMillis();
                doWork();
            }
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
        scheduleNext();
        onComplete();
    }

    public boolean isDue() {
        return System.currentTimeMillis() - lastRun >= getInterval() * 1000L;
    }

    public void setRegistered() {
    }

    public long getInterval() {
        return RemoteConfigManager.readValue(intervalKey, defaultInterval);
    }

    public int getConfig(String key, int def) {
        return RemoteConfigManager.readValue(key, def);
    }

    public Long getConfig(String key, Long def) {
        return RemoteConfigManager.readValue(key, def);
    }

    public void postAfter(long seconds) {
        MessageScheduler.getInstance().postSlow(seconds, this);
    }

    public void scheduleNext() {
        long interval = getInterval();
        if (interval > 0) {
            postAfter(interval);
        }
    }

    public void onComplete() {
    }

    public void reportImmediate(String type, HashMap<String, Object> data) {
        reportImmediateWithCallback(type, data, false);
    }

    public void reportImmediateWithCallback(String type, HashMap<String, Object> data, boolean notify) {
        try {
            HashMap<String, Object> record = new HashMap<String, Object>();
            record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
            record.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            ReportManager.getInstance().submitReport(2, CommonHelper.getAppKey(), 0, HashonHelper.fromHashMap(record));
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public void reportAfterWithCallback(int delaySeconds, final String type, final ArrayList<HashMap<String, Object>> data, final boolean notify) {
        MessageScheduler.getInstance().postSlow(delaySeconds, new Runnable() {
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
                reportImmediateWithCallback(type, map, notify);
            }
        });
    }
}
