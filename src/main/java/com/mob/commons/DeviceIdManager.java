/*
 * Keeps a process-wide device identifier and builds per-product device info maps. getDeviceInfo
 * records each product and fills deviceId from the DeviceInfoManager store when it is empty. Under
 * some conditions it queues a background registration that waits for remote config. It then
 * compares the previously saved identifier with the current one, saves the current one, and
 * returns the identifier, a new-device flag and the previous identifier. getDeviceId and getDuid
 * read the same static state, and getDeviceId returns null whenever RemoteConfigManager disallows
 * sync.
 */
package com.mob.commons;

import android.content.Context;
import android.text.TextUtils;

import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;
import com.mob.tools.device.DeviceCache;
import com.mob.tools.network.NetCommunicator;
import com.mob.tools.utils.ResultCallback;
import com.mob.tools.utils.SafeRunnable;

import java.util.HashMap;
import java.util.HashSet;

import strings.StringDecoder;

public final class DeviceIdManager {
	public static volatile String deviceId;
	private static volatile Boolean newDevice;
	private static volatile String lastDeviceId;
	/**
	 * Set true by the background task before it tries to register. While true, later getDeviceInfo
	 * calls queue another task only for a first-seen product tag or an empty deviceId.
	 */
	private static volatile boolean pending;

	public static boolean setPending(boolean b) {
		return pending = b;
	}

	/**
	 * Only read and written inside synchronized getDeviceInfo, so a tag counts as new only on its
	 * first call in this process.
	 */
	private static HashSet<String> registeredTags = new HashSet<String>();
	private static final DeviceInfoManager store = new DeviceInfoManager();

	public static String getDeviceId() {
		if(isBlocked()) {
			return null;
		}
		if (TextUtils.isEmpty(deviceId)) {
			String temp = getStoreInstance().getCachedDeviceId();
			// deviceId is checked again because another thread may have set it while the store was
			// read.
			if (!TextUtils.isEmpty(temp) && TextUtils.isEmpty(deviceId)) {
				deviceId = temp;
			}
		}
		return deviceId;
	}

	public static boolean isBlocked() {
		return !RemoteConfigManager.isSyncAllowed();
	}
	
	/**
	 * Reads from DeviceCache's helper for the given context, independent of the static deviceId
	 * field.
	 */
	public static String getDeviceIdFor(Context context) {
		return DeviceCache.getInstance(context).getDeviceHelper().getDeviceId();
	}
	public static synchronized String getDuid(MobProduct product) {
		HashMap<String, Object> devinfo = getDeviceInfo(product);
		if (devinfo != null) {
			return (String) devinfo.get(NetCommunicator.KEY_DUID);
		} else {
			return null;
		}
	}

	public static synchronized HashMap<String, Object> getDeviceInfo(MobProduct product) {
		boolean updateInfo = false;
		if (product != null) {
			DeviceProductRegistry.addProduct(product);
			// product firstly register
			updateInfo = !registeredTags.contains(product.getProductTag());
			if (updateInfo) {
				registeredTags.add(product.getProductTag());
			}
		}

		// Loading the id from the store forces updateInfo, so a registration is queued the first
		// time the id is filled.
		if (TextUtils.isEmpty(DeviceIdManager.deviceId)) {
			DeviceIdManager.deviceId = getStoreInstance().getDeviceId();
			updateInfo = true;
		}

		MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) +  product +
				StringDecoder.decode(new byte[]{}, new byte[]{})  + updateInfo + StringDecoder.decode(new byte[]{}, new byte[]{})  + pending);

		// Queues a task for a new tag or a freshly loaded id even when one is pending; otherwise
		// only while nothing is pending.
		if (updateInfo || !pending) {
			ThreadPools.commonExecutor.execute(new SafeRunnable() {
				@Override
				public void safeRun() {
					if (RemoteConfigManager.isKeyEnabled(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
						setPending(true);
						// Polls at most five times, five seconds apart (about 25 seconds at most),
						// breaking early once enabled or if the sleep throws.
						if (!RemoteConfigManager.isEnabled()) {
							int retryCount = 0;
							while (retryCount < 5) {
								retryCount++;
								try {
									Thread.sleep(5000);
									if (RemoteConfigManager.isEnabled()) {
										break;
									}
								} catch (Throwable t) {
									break;
								}
							}
						}
						// Registers only if remote config is enabled after the wait; the result
						// callback ignores its value.
						if (RemoteConfigManager.isEnabled()) {
							getStore().registerProduct(
									product, new ResultCallback<Void>() {
										@Override
										public void onResult(Void t) {}
									});
						}
					}
				}
			});
		}

		// Computed once per process. It is true only if an id was saved earlier and differs from
		// the current one; for example, saved A and current B gives true, while nothing saved
		// gives false.
		if (newDevice == null) {
			lastDeviceId = SecureConfigStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
					null);
			if (!TextUtils.isEmpty(lastDeviceId)
					&& !lastDeviceId.equals(DeviceIdManager.deviceId)) {
				newDevice = true;
			} else {
				newDevice = false;
			}
		}
		// Saving after the comparison means the next process compares against this run's id.
		SecureConfigStore.getInstance().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceIdManager.deviceId);

		// newDevice is non-null here because the block above always sets it on the first call.
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put(NetCommunicator.KEY_DUID, DeviceIdManager.deviceId);
		result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), newDevice.booleanValue());
		result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lastDeviceId);
		return result;
	}

	public static DeviceInfoManager getStore() {
		return getStoreInstance();
	}	 
	private static DeviceInfoManager getStoreInstance() {
		return store;
	}
}
