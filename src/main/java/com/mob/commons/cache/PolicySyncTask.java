/*
 * Fetches a filtered list of maps and hashes the sorted values found under one key. It reports the
 * whole list when no hash is stored, when the hash differs from the stored one, or when the stored
 * send time is older than a configured interval. The hash and send time live in SecureConfigStore,
 * so the check carries across restarts. On a device change while due, it fetches again at once if
 * the minimum gap since the last fetch has passed. Otherwise it schedules one delayed run through
 * MessageScheduler and sets a flag so later changes don't schedule another.
 */
package com.mob.commons.cache;

import android.text.TextUtils;

import com.mob.commons.CommonUtils;
import com.mob.commons.RemoteConfigManager;
import com.mob.commons.SecureConfigStore;
import com.mob.tools.MobLog;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceChangeReceiver;
import com.mob.tools.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;

public class PolicySyncTask extends TimedTask {

	/**
	 * Set when a fetch starts, not when its answer arrives, and read only by the minimum-gap
	 * check.
	 */
	private volatile long lastSyncTime = 0;

	/**
	 * 0 means no delayed run is pending; 1 means one has been scheduled.
	 */
	private volatile AtomicInteger scheduled = new AtomicInteger(0);

	/**
	 * 拉取策略列表，列表发生改变或超过配置间隔时上报该信息
	 */
	private void fetchList() {
		lastSyncTime = System.currentTimeMillis();
		CommonUtils.fetchFilteredList(new ResultCallback<ArrayList<HashMap<String, Object>>>() {
			@Override
			public void onResult(ArrayList<HashMap<String, Object>> mwlfo) {
				try {
					if(mwlfo != null && !mwlfo.isEmpty()) {
						ArrayList<String> values = new ArrayList<String>();
						for(HashMap<String, Object> map : mwlfo) {
							Object value = map.get(MessageScheduler.decode(StringDecoder.decode(new byte[] {}, new byte[] {})));
							if(value != null) {
								values.add(String.valueOf(value));
							}
						}
						// Sorting makes the hash ignore the order in which entries arrive.
						Collections.sort(values);
						String received = Data.MD5(TextUtils.join("", values));
						// 判断产品列表是否发生改变
						String sent = SecureConfigStore.getInstance().getString(SecureConfigStore.keyR, null);
						long now = System.currentTimeMillis();
						long lastSent = SecureConfigStore.getInstance().getLong(SecureConfigStore.keyS, 0);
						int interval = getConfig(MessageScheduler.decode(StringDecoder.decode(new byte[] {}, new byte[] {})), 7200) * 1000;
						// With the default 7200 seconds the interval is 7,200,000 ms. A stored
						// send time of 0 makes this true on the first run.
						if(sent == null || !sent.equals(received) || now - interval >= lastSent) {
							reportAfterWithCallback(0, StringDecoder.decode(new byte[] {}, new byte[] {}), mwlfo, true);
							SecureConfigStore.getInstance().putString(SecureConfigStore.keyR, received);
							SecureConfigStore.getInstance().putLong(SecureConfigStore.keyS, now);
						}
					}
				} catch(Throwable t) {
					MobLog.getInstance().w(t);
				}
			}
		});
	}

	public PolicySyncTask() {
		super(MessageScheduler.decode(StringDecoder.decode(new byte[] {}, new byte[] {})), 0,
				MessageScheduler.decode(StringDecoder.decode(new byte[] {}, new byte[] {})),
				300);
		setRegistered();
	}

	@Override
	public void doWork() {
		// 由调度重新触发时，重置调度标记
		if(tag != null && tag instanceof Boolean) {
			// A true Boolean tag clears the flag so a later device change may schedule again.
			boolean reWork = (Boolean) tag;
			if(reWork) {
				scheduled.set(0);
			}
		}

		// 拉取列表
		fetchList();

		// 环境改变，重新判断是否要拉取
		DeviceChangeReceiver.getInstance().addListener(getClass().getName(), new DeviceChangeReceiver.ChangeListener() {
			@Override
			public void onChanged() {
				if(isDue()) {
					try {
						// 判断上次拉取与现在拉取的间隔是否大于配置的间隔
						long now = System.currentTimeMillis();
						long interval = now - lastSyncTime;
						long minInterval = RemoteConfigManager
								.readValue(MessageScheduler.decode(StringDecoder.decode(new byte[] {}
										, new byte[]{})),300) * 1000;
						// 大于配置间隔，直接拉取
						if (interval >= minInterval) {
							fetchList();
						} else {
							// 小于配置间隔，未调度过就调度一次
							if (scheduled.get() == 0) {
								scheduled.getAndSet(1);
								// Example: the last fetch was 120,000 ms ago and the gap is the
								// 300-second default. The delay is then (300000 - 120000) / 1000 =
								// 180 seconds.
								MessageScheduler.getInstance().schedule((minInterval - interval) / 1000,
										PolicySyncTask.class, new Object[] { -1, true }, 0);
							}
						}
					}catch(Throwable t){
						MobLog.getInstance().d(t);
					}
				}
			}
		});
	}
}
