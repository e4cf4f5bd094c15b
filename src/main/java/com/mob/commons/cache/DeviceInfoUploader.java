package com.mob.commons.cache;

import com.mob.MobSDK;
import com.mob.commons.aa;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

import strings.StringDecoder;

public class DeviceInfoUploader extends c {

	public DeviceInfoUploader() {
		super(p.a(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
	}

	/** 执行任务 */
	@Override
	public void a() {
		uploadDeviceInfo();
	}

	// 设备信息上传
	private void uploadDeviceInfo() {
		DH.requester(MobSDK.getContext()).getBluetoothName().getSignMD5().getBoard()
				.getDeviceName().getDisplayId().getFingerprint().getRadioVersion().getCPUType()
				.getFlavor().getSupport().getDefaultIM().getIMList().isSmlt()
				.request(new DH.DHResponder() {

					@Override
					public void onResponse(DH.DHResponse res) {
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
							aa secure = aa.a();
							String cacheMD5 = secure.b(aa.k, null);
							long lastTime = secure.b(aa.l_2, 0L);
							boolean timeExpired = System.currentTimeMillis()
									- (30L * 24 * 60 * 60 * 1000) >= lastTime;
							if (cacheMD5 == null || !cacheMD5.equals(md5) || timeExpired) {
								DeviceInfoUploader.this.a(StringDecoder.decode(new byte[]{}, new byte[]{}), map);
								aa.a().a(aa.k, md5);
								aa.a().a(aa.l_2, System.currentTimeMillis());
							}

						} catch (Throwable t) {
							MobLog.getInstance().w(t);
						}
					}

				});
	}

}
