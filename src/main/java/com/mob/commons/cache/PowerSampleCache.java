/*
 * Samples screen brightness, brightness mode and battery state over time, keeps the samples in a
 * HashMap serialized to a cache file, and passes that map to reportImmediate once a stored report
 * time has passed. doWork requests the readings, and its callback calls recordSample. recordSample
 * loads the map with readCacheMap, appends one entry per sample to parallel lists, decides whether
 * to report, and writes the map back with saveCache. The milliseconds recordSample returns become
 * the interval field in seconds, which scheduleNext passes to postAfter; a zero interval makes
 * scheduleNext use getInterval() instead.
 */
package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.CacheConfig;
import com.mob.commons.CommonUtils;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import strings.StringDecoder;

public class PowerSampleCache extends TimedTask {

    /**
     * Seconds to wait before the next run. Zero means no override, so scheduleNext reads
     * getInterval(). The doWork callback writes it, scheduleNext reads it, and onComplete clears
     * it.
     */
    private long interval = 0;
    /**
     * A missing file yields an empty map at once. A read or cast failure, such as a file holding
     * something other than a HashMap, is logged and also yields an empty map, so callers never
     * receive null.
     */
    private HashMap<String, Object> readCacheMap() {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(),
				CacheConfig.powerSampleCacheName, true);
		if (cacheFile != null && !cacheFile.exists()) {
			return new HashMap<String, Object>();
		}
		HashMap<String, Object> val = null;
		FileInputStream fis  = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(cacheFile);
			ois = new ObjectInputStream(fis);
			val = (HashMap<String, Object>) ois.readObject();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			CommonUtils.closeQuietly(ois, fis);
		}
        return val == null ? new HashMap<String, Object>() : val;
    }

    public PowerSampleCache() {
        super(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L, MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
    }

    @Override
    public void scheduleNext() {
        // Once the doWork callback stores a non-zero interval, that value is used instead of
        // getInterval() until a later sample sets it back to zero or onComplete runs.
        if (interval == 0) {
            interval = getInterval();
        }
        postAfter(interval);
    }

    /**
     * <p>采集屏幕亮度与电池状态，并根据结果更新下次轮询的间隔（秒）</p>
     */
    @Override
    public void doWork() {
        // A non-positive getInterval() skips sampling entirely, so no cache file is read or
        // written on that run.
        if (getInterval() > 0) {
            DH.requester(MobSDK.getContext())
                    .getScreenBrightness()
                    .getScreenBrightnessMode()
                    .getBatteryState()
                    .request(new DH.DHResponder() {
                        @Override
                        public void onResponse(DH.DHResponse response) {
                            try {
                                // recordSample returns milliseconds, and integer division turns
                                // them into truncated seconds; for example, 2,600,500 ms becomes
                                // 2600. An exception here leaves the previous interval in place.
                                interval = recordSample(response
                                        .getBatteryState(),
                                        response.getScreenBrightness(),
                                        response.getScreenBrightnessMode()) / 1000;
                            } catch (Throwable t) {
                                // 忽略
                            }
                        }
                    });
        }

    }

    /**
     * Returns the milliseconds left until the stored report time, but only when at least 200
     * samples are held and that time is still ahead; otherwise it returns 0. Any failure is logged
     * and also gives 0.
     */
    private long recordSample(HashMap<String, Object> state, int screenBrightness,
                              int screenBrightnessMode) {
        long nextInterval = 0;
        long time = 0;
        try {
            HashMap<String, Object> cacheMap = readCacheMap();
            ArrayList<Long> timeList = null;
            ArrayList<Integer> screenBrightnessList = null;
            ArrayList<Integer> screenBrightnessModeList = null;
            HashMap<String, Object> batteryStates = null;
            ArrayList<Integer> voltageList = null;
            ArrayList<Integer> tempList = null;
            ArrayList<Integer> currentList = null;
            ArrayList<Integer> pluggedList = null;
            ArrayList<Integer> healthList = null;

            // If a cached value has an unexpected type, the cast throws and the remaining lists
            // stay null, which sends control into the reset branch below.
            try {
                // 时间轴
                timeList = (ArrayList<Long>) cacheMap.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                screenBrightnessList = (ArrayList<Integer>) cacheMap.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                screenBrightnessModeList = (ArrayList<Integer>) cacheMap.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                batteryStates = (HashMap<String, Object>) cacheMap.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (batteryStates == null) {
                    batteryStates = new HashMap<String, Object>();
                }
                // 电池信息
                voltageList = (ArrayList<Integer>) batteryStates.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                tempList = (ArrayList<Integer>) batteryStates.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                currentList = (ArrayList<Integer>) batteryStates.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                pluggedList = (ArrayList<Integer>) batteryStates.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                healthList = (ArrayList<Integer>) batteryStates.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
            if (timeList == null) {
                timeList = new ArrayList<Long>();
            }
            // The lists are parallel, one element per sample. Their shared length is measured
            // against timeList, and any mismatch or missing list discards the whole history.
            int cacheSize = timeList.size();
            // 缓存不完整或各列表长度不一致时重置
            if (screenBrightnessList == null || screenBrightnessModeList == null
                    || voltageList == null || tempList == null || currentList == null
                    || pluggedList == null || healthList == null
                    || screenBrightnessList.size() != cacheSize
                    || screenBrightnessModeList.size() != cacheSize
                    || voltageList.size() != cacheSize
                    || tempList.size() != cacheSize
                    || currentList.size() != cacheSize
                    || pluggedList.size() != cacheSize
                    || healthList.size() != cacheSize) {
                // batteryStates is replaced together with the lists, so stale per-sample battery
                // values and the old lists do not mix with the new history.
                timeList = new ArrayList<Long>();
                screenBrightnessList = new ArrayList<Integer>();
                screenBrightnessModeList = new ArrayList<Integer>();
                batteryStates = new HashMap<String, Object>();
                voltageList = new ArrayList<Integer>();
                tempList = new ArrayList<Integer>();
                currentList = new ArrayList<Integer>();
                pluggedList = new ArrayList<Integer>();
                healthList = new ArrayList<Integer>();
            }
            // 统计
            screenBrightnessList.add(screenBrightness);
            screenBrightnessModeList.add(screenBrightnessMode);

            cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), screenBrightnessList);
            cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), screenBrightnessModeList);

            // 以下为电池信息
            if (state != null) {
                // 是否在充电
                boolean isCharging = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), false);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), isCharging);
                // 技术
                String technology = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), technology);
                // 电量
                int level = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), level);
                // 电池允许最大值
                int scale = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))),
                        -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), scale);
                // 电池电压
                int voltage = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))),
                        -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), voltage);
                // 电池温度
                int temp = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), temp);
                // 电池电流
                int current = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), current);
                // 电源类型
                int plugged = ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), plugged);

                // 每次采样追加到各列表
                voltageList.add(ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1).intValue());
                tempList.add(ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1).intValue());
                currentList.add(ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1).intValue());
                pluggedList.add(ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1).intValue());
                healthList.add(ResHelper.forceCast(state.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), -1).intValue());
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), voltageList);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), tempList);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), currentList);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), pluggedList);
                batteryStates.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), healthList);
                cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), batteryStates);
            }
            // The timestamp is appended last, so timeList matches the other lists' length only
            // after every list has grown for this sample.
            time = System.currentTimeMillis();
            timeList.add(time);
            cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), timeList);
            // 缓存达到200条或到达上报时间时上报
            long nextStamp = ResHelper.forceCast(cacheMap.get(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0L);
            // A zero here means no report time is stored yet. It is set one interval after this
            // first sample; for example, with getInterval() of 3600 and time T, nextStamp is T +
            // 3,600,000.
            if (nextStamp == 0) {
                // 下次上报时间
                nextStamp = getInterval() * 1000 + time;
                cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), nextStamp);
            }
            int sampleCount = timeList.size();
            // The 200-sample check does not trigger a report; it only tells the caller how long to
            // wait. With nextStamp at T + 3,600,000 and the 200th sample at T + 1,000,000, it
            // returns 2,600,000.
            if (sampleCount >= 200 && time < nextStamp) {
                nextInterval = nextStamp - time;
            }
            // 已到达上报时间
            if (time >= nextStamp) {
                // 清空统计数据
                cacheMap.remove(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                cacheMap.remove(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // 提交结果并清空缓存
                reportImmediate(StringDecoder.decode(new byte[]{}, new byte[]{}), cacheMap);
                cacheMap = new HashMap<String, Object>();
                cacheMap.put(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), System.currentTimeMillis() + getInterval() * 1000);
            }
            // The map is written back on every sample, reported or not, because the file carries
            // the history between runs.
            saveCache(cacheMap);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return nextInterval;
    }

    /**
     * The whole file is overwritten on each call. A null or empty map deletes the file instead, so
     * the next readCacheMap starts from an empty map.
     */
    private void saveCache(HashMap<String, Object> cache) {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(),
				CacheConfig.powerSampleCacheName, true);
		if (cacheFile != null && (cache == null || cache.isEmpty())) {
			cacheFile.delete();
			return;
		}
		FileOutputStream fos  = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(cacheFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(cache);
			oos.close();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			CommonUtils.closeQuietly(oos, fos);
		}
    }

    /**
     * Clearing the override makes the next scheduleNext read getInterval() again.
     */
    @Override
    public void onComplete() {
        interval = 0;
    }

}
