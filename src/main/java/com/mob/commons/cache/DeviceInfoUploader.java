/*
 * Gathers a snapshot of device, display and input-method attributes through an asynchronous DH
 * request and uploads it only when it differs from the last uploaded snapshot or the last upload
 * is at least 30 days old. doWork starts the request, and the callback builds the map, hashes its
 * JSON with MD5 and compares that with the hash stored under keyK in SecureConfigStore. After
 * reportImmediate it stores the new hash under keyK and the time under keyL, so unchanged data is
 * sent at most once per 30 days.
 */
package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.SecureConfigStore;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

import strings.StringDecoder;

public class DeviceInfoUploader extends TimedTask {

	public DeviceInfoUploader() {
		super(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
	}

	/** 执行任务 */
	@Override
	public void doWork() {
		uploadDeviceInfo();
	}

	// 设备信息上传
	private void uploadDeviceInfo() {
		// Each value read from res in the callback is chained here, so a new field has to be added
		// both to this chain and to the map below.
		DH.requester(MobSDK.getContext()).getBluetoothName().getSignMD5().getBoard()
				.getDeviceName().getDisplayId().getFingerprint().getRadioVersion().getCPUType()
				.getFlavor().getSupport().getDefaultIM().getIMList().isSmlt()
				.request(new DH.DHResponder() {

					@Override
					public void onResponse(DH.DHResponse res) {
						// The map keys also decide the MD5, so renaming or adding a key changes
						// the hash and forces one upload even if the device is unchanged.
						try {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
									res.getBluetoothName());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getSignMD5());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getBoard());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getDeviceName());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getDisplayId());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getFingerprint());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getRadioVersion());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									ResHelper.getDensity(MobSDK.getContext()));
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									ResHelper.getDensityDpi(MobSDK.getContext()));
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									DH.SyncMtd.getTimezone());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getCPUType());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getFlavor());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getSupport());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getDefaultIM());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.getIMList());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									DH.SyncMtd.getBrand());
							map.put(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})),
									res.isSmlt());

							// 读取上次的数据，如果上次的数据与这次的数据不同或已超过30天，则进行上传
							String md5 = Data.MD5(HashonHelper.fromHashMap(map));
							SecureConfigStore secure = SecureConfigStore.getInstance();
							// With no stored hash, cacheMD5 is null, and with no stored time,
							// lastTime is 0, so the first run always uploads.
							String cacheMD5 = secure.getString(SecureConfigStore.keyK, null);
							long lastTime = secure.getLong(SecureConfigStore.keyL, 0L);
							// 30 days is 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which is
							// larger than Integer.MAX_VALUE; the 30L literal keeps the product in
							// long arithmetic so it does not overflow.
							boolean timeExpired = System.currentTimeMillis()
									- (30L * 24 * 60 * 60 * 1000) >= lastTime;
							if (cacheMD5 == null || !cacheMD5.equals(md5) || timeExpired) {
								DeviceInfoUploader.this.reportImmediate(StringDecoder.decode(new byte[]{}, new byte[]{}), map);
								// The hash and time are written only after reportImmediate returns
								// without throwing, so an upload that throws leaves the old values
								// and is retried on the next run.
								SecureConfigStore.getInstance().putString(SecureConfigStore.keyK, md5);
								SecureConfigStore.getInstance().putLong(SecureConfigStore.keyL, System.currentTimeMillis());
							}

						} catch (Throwable t) {
							// Errors are logged as warnings and are not rethrown, so one failed
							// run does not stop later scheduled runs.
							MobLog.getInstance().w(t);
						}
					}

				});
	}

}
