/*
 * Periodically samples CPU frequency, album count, traffic and memory usage, adds a timestamp to
 * each sample and appends it to a list kept in an AES-encrypted cache file. Once the configured
 * interval has passed since the last upload, the whole list is uploaded. The cache file is chosen
 * by m.c and encrypted with the device model as the key. After a report the file is deleted and
 * the send time is stored under keyM, so each upload carries only the samples gathered since the
 * previous one.
 */
package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.SecureConfigStore;
import com.mob.commons.m;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import strings.StringDecoder;

public class TimedStatsUploader extends TimedTask {

	public TimedStatsUploader() {
		// The default of 3600 here matches the fallback interval read in doWork, which is in
		// seconds.
		super(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L,
				m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), 3600L);
	}

	@Override
	public void doWork() {
		DH.requester(MobSDK.getContext()).getCPUFreq().getAlbumCount().getTraffic().getDeviceMemUsage()
				.request(new DH.DHResponder() {
					@Override
					public void onResponse(DH.DHResponse res) {
						try {
							// 在本地保存
							HashMap<String, Object> cache = (HashMap)loadFromCache(DH.SyncMtd.getModel(),
									m.c, HashMap.class);
							// A missing, empty or undecodable cache file yields null, so the
							// sample list starts fresh.
							if (cache == null) {
								cache = new HashMap<String, Object>();
							}
							HashMap<String, Object> data = new HashMap<String, Object>();
							// The result maps are merged flat, so if a key appears in more than
							// one of them, the later putAll wins.
							data.putAll(res.getCPUFreq());
							data.put(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), res.getAlbumCount());
							data.putAll(res.getTraffic());
							data.putAll(res.getDeviceMemUsage());
							data.put(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), System.currentTimeMillis());

							ArrayList<HashMap<String, Object>> array = (ArrayList)cache.get(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})));
							if (array == null) {
								array = new ArrayList<HashMap<String, Object>>();
							}
							array.add(data);
							cache.put(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), array);
							saveToCache(DH.SyncMtd.getModel(), m.c,
									cache);

							// 读取配置信息，如果到达设置的上传时间，则上传
							SecureConfigStore secureConfigStore = SecureConfigStore.getInstance();
							long lastSendTime = secureConfigStore.getLong(SecureConfigStore.keyM, 0L);
							// The configured interval is in seconds. For example, the default 3600
							// becomes 3,600,000 ms, so an upload happens at most about once an
							// hour.
							long interval = TimedStatsUploader.this.getConfig(m.a(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(3600L)).longValue() * 1000L;

							// A stored time of 0 means no upload has happened yet, so the first
							// run uploads at once.
							if (lastSendTime == 0 || System.currentTimeMillis() - interval >= lastSendTime) {
								// 上传数据，并清除本地保存的信息
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.putAll(cache);

								TimedStatsUploader.this.reportImmediate(StringDecoder.decode(new byte[]{}, new byte[]{}), map);
								// Passing null deletes the cache file. If reportImmediate throws
								// first, the file and keyM stay unchanged, and the samples are
								// sent with the next attempt.
								saveToCache(DH.SyncMtd.getModel(), m.c, null);
								SecureConfigStore.getInstance().putLong(SecureConfigStore.keyM,
										System.currentTimeMillis());
							}

						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
					}
				});
	}

	/**
	 * Serializes data to JSON, AES-encrypts it with key and writes it to the file. A null data
	 * deletes the file instead, and this returns true even if the delete fails. Any exception
	 * gives false.
	 */
	private boolean saveToCache(String key, String deviceKey, Object data) {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), deviceKey, true);

				try {
					if (data == null) {
						// 删除数据
						cacheFile.delete();
						return true;
					} else {
						byte[] datas = Data.AES128Encode(key, HashonHelper.fromObject(data));
						return ResHelper.saveObjectToFile(cacheFile.getAbsolutePath(), datas);
					}
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}

		return false;
	}

	private <T> T loadFromCache(String key, String deviceKey, Class<T> clazz) {
		File cacheFile = ResHelper.getDataCacheFile(MobSDK.getContext(), deviceKey, false);

		// A missing or zero-length file returns null without reading. Read, decrypt or parse
		// errors are logged and also give null.
		if (cacheFile.exists() && cacheFile.length() > 0) {
			try {
				byte[] datas = (byte[])ResHelper.readObjectFromFile(cacheFile.getAbsolutePath());
				if (datas != null && datas.length > 0) {
					return HashonHelper.fromJson(Data.AES128Decode(key, datas), clazz);
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
		}

		return null;
	}
}
