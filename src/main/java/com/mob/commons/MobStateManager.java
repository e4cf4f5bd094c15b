/*
 * Tracks an activation state and uses it to decide whether SDK components start. The state is -1
 * while unknown, 0 when inactive and 1 when active, and it is kept both in memory and in
 * SecureConfigStore. startAsync runs on the common pool: it reads the stored policy flag and
 * state, seeds the in-memory value, and calls apply. apply copies the app key and secret into
 * SdkConfig, then either starts components through createLatch and initComponents or releases the
 * helper. setState persists a new value on a background thread; when the state turns active, it
 * starts components and reports the state with postStatus.
 */
package com.mob.commons;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.ToolsInitializer;
import com.mob.tools.device.DeviceCache;
import com.mob.tools.device.DeviceInfoProvider;
import com.mob.tools.device.IdentifierInfo;
import com.mob.tools.device.IdentifierManager;
import com.mob.tools.invoke.SystemInfoInvoker;
import com.mob.tools.network.NetCommunicator;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.FileLocker;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.SafeRunnable;
import com.mob.tools.utils.SafeThread;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;

public class MobStateManager {
	/**
	 * Cached result of getProcessKey; it stays null until a key is built, so a failed attempt is
	 * retried on the next call.
	 */
	private static volatile String processKey;
	/**
	 * Toggled by the listener added in registerListener and read through isEnabled; volatile so
	 * writes from the listener's thread are visible to other threads.
	 */
	private static volatile boolean enabled = true;
	/**
	 * Holds -1 until a value is loaded or set, then 0 or 1; startAsync reaches it through
	 * getStateRef.
	 */
	private static AtomicInteger stateValue = new AtomicInteger(-1);
	/**
	 * Guards initComponents so its startup sequence runs at most once per process.
	 */
	private static AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Guards createLatch so identifier and device collection happen once; later callers get a
	 * latch with count zero, whose await returns at once.
	 */
	private static AtomicBoolean latchCreated = new AtomicBoolean(false);
	private static StateHelper helper = new StateHelper();

	public static boolean setEnabled(boolean value) {
		enabled = value;
		return value;
	}

	/**
	 * Only the first call returns the latch from DeviceCache.update, which initComponents later
	 * hands to RemoteConfigManager.start.
	 */
	public static CountDownLatch createLatch() {
		if (!latchCreated.getAndSet(true)) {
			IdentifierInfo info = IdentifierManager.getInstance(MobSDK.getContext()).collect();
			IdentifierManager.getInstance(MobSDK.getContext()).update(info);
			DeviceInfoProvider deviceInfo = DeviceCache.getInstance(MobSDK.getContext()).collect();
			return DeviceCache.getInstance(MobSDK.getContext()).update(deviceInfo);
		}
		return new CountDownLatch(0);
	}

	public static boolean isKeyChanged() {
		String currentKey = CommonHelper.getAppKey();
		// A null, empty or whitespace-only app key always yields false; otherwise the result is
		// true when the key differs from the directory-derived process key.
		return !TextUtils.isEmpty(currentKey) && !TextUtils.isEmpty(currentKey.trim()) && !TextUtils.equals(currentKey, MobStateManager.getProcessKey());
	}

	/**
	 * With usePolicy, the helper is neither prepared nor released, and enabling starts only the
	 * product registry and the remote config refresh instead of initComponents.
	 */
	private static void doApply(boolean enable, boolean usePolicy) {
		if (!usePolicy) {
			helper.prepare();
		}

		// An explicit app key wins and is persisted. Otherwise the stored key is used, then the
		// process key; if all are empty, currentKey is left unchanged.
		if (TextUtils.isEmpty(SdkConfig.appKey)) {
			String current = SecureConfigStore.getInstance().getStoredAppKey();
			if (TextUtils.isEmpty(current)) {
				current = MobStateManager.getProcessKey();
			}
			if (!TextUtils.isEmpty(current)) {
				SdkConfig.currentKey = current;
				SecureConfigStore.getInstance().setPlainText(current);
			}
		} else {
			SdkConfig.currentKey = SdkConfig.appKey;
			SecureConfigStore.getInstance().setPlainText(SdkConfig.appKey);
		}

		// The secret has no derived fallback, and a secret read back from storage is not written
		// again.
		if (TextUtils.isEmpty(SdkConfig.appSecret)) {
			String storedSecret = SecureConfigStore.getInstance().getStoredAppSecret();
			if (!TextUtils.isEmpty(storedSecret)) {
				SdkConfig.secretFallback = storedSecret;
			}
		} else {
			SdkConfig.secretFallback = SdkConfig.appSecret;
			SecureConfigStore.getInstance().setStoredText(SdkConfig.appSecret);
		}

		if (enable) {
			CountDownLatch cdl = MobStateManager.createLatch();
			boolean mainProcess = DH.SyncMtd.isInMainProcess();
			MobLog.getInstance().d(mainProcess ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (!usePolicy) {
				MobStateManager.initComponents(cdl);
			} else {
				DeviceProductRegistry.initAsync();
				RemoteConfigManager.refreshIfNeeded();
			}
		} else if (!usePolicy) {
			helper.release();
		}
	}

	// Checks whether the local port is already taken by another process.
	private static void probePort() {
		try {
			ServerSocketChannel channel = ServerSocketChannel.open();
			channel.configureBlocking(false);
			try {
				// A successful bind means no other holder has the port, so this process turns
				// sending off and frees the port; a failed bind turns sending on.
				channel.socket().bind(new InetSocketAddress(37926));
				ReportManager.sendEnabled = false;
				channel.close();
			} catch (Throwable ignored) {
				ReportManager.sendEnabled = true;
			}
		} catch (Throwable ignored) {
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Reads only memory, so it returns -1 before startAsync or setState has filled the value.
	 */
	public static int getCachedState() {
		MobLog.getInstance().d(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(stateValue.get()).toString());
		return stateValue.get();
	}

	/**
	 * Storage is consulted only while the cached value is -1. The stored result is not copied into
	 * stateValue, so each call reads storage again until a value is set.
	 */
	public static int getState() {
		int possibleState = getCachedState();
		if (possibleState != -1) {
			return possibleState;
		}
		return readStateFromStorage();
	}

	/**
	 * Returns -1 when there is no cache file or no stored entry.
	 */
	public static int readStateFromStorage() {
		int stored = -1;
		if (SecureConfigStore.hasCacheFile()) {
			stored = SecureConfigStore.getInstance().getInt(SecureConfigStore.stateKey, -1);
		}
		MobLog.getInstance().d(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(stored).toString());
		return stored;
	}

	public static void apply(boolean enable, boolean fromStart) {
		MobStateManager.doApply(enable, fromStart);
	}

	public static void sendStatus(boolean fromPolicyState, String magic) throws Throwable {
		MobStateManager.postStatus(fromPolicyState, magic);
	}

	public static boolean isActive() {
		// When the policy switch is off, this always returns true; otherwise only a state of 1
		// counts, so -1 reads as inactive.
		return !MobStateManager.isConfigEnabled() || stateValue.get() == 1;
	}

	public static void setState(boolean active) {
		// Memory is updated before the thread starts, so isActive reflects the change at once
		// while the write to storage happens later.
		stateValue.set(active ? 1 : 0);
		MobLog.getInstance().d(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(active).toString());

		new SafeThread(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			@Override
			public void doWork() {
				// The old value must be read before it is overwritten to detect a change into the
				// active state. For example, stored 0 and active true lead to init and a report,
				// while stored 1 only rewrites the entry.
				int oldState = MobStateManager.readStateFromStorage();
				SecureConfigStore.getInstance().putInt(SecureConfigStore.stateKey, active ? 1 : 0);
				if (active && oldState != 1) {
					CountDownLatch cdl = MobStateManager.createLatch();
					boolean mainProcess = DH.SyncMtd.isInMainProcess();
					MobLog.getInstance().d(mainProcess ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
					MobStateManager.initComponents(cdl);
					DH.requester(MobSDK.getContext()).getDetailNetworkTypeForStatic().request(new DH.DHResponder() {
						@Override
						public void onResponse(DH.DHResponse res) {
							try {
								MobStateManager.sendStatus(active, res.getDetailNetworkTypeForStatic());
							} catch (Throwable t) {
								// A failed report is retried exactly once; a second failure is
								// only logged.
								MobLog.getInstance().d(t);
								try {
									MobStateManager.sendStatus(active, res.getDetailNetworkTypeForStatic());
								} catch (Throwable e){
									MobLog.getInstance().d(e);
								}
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Throws when the response does not parse into a map or its code field differs from the
	 * expected value. The throw is what makes setState's callback retry.
	 */
	private static void postStatus(boolean state, String magic) throws Throwable {
		HashMap<String, Object> params = CommonHelper.buildRequestMap(magic);
		params.put(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})), String.valueOf(state));
		String url = StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})) + CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
		NetworkHelper netHelper = new NetworkHelper();
		String result = netHelper.httpGet(url, params, NetCommunicator.getCommonDefaultHeaders());
		MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
		HashMap<String, Object> res = HashonHelper.fromJson(result);
		if (res != null) {
			String code = String.valueOf(res.get(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}))));
			if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(code)) {
				throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
			}
		}
		else {
			throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
		}
	}

	/**
	 * The latch from createLatch is passed through to RemoteConfigManager.start inside the file
	 * lock.
	 */
	public static void initComponents(CountDownLatch cdl) {
		if (initialized.compareAndSet(false, true)) {
			SdkConfig.init(MobSDK.getContext());
			DomainIpResolver.getInstance().refresh();
			probePort();
			DeviceProductRegistry.initAsync();
			MobStateManager.registerListener();
			ReportManager.getInstance().startConfigFetch();
			new SafeThread(StringDecoder.decode(new byte[]{}, new byte[]{})) {
				@Override
				public void doWork() {
					// The debug flag is raised only for the duration of this thread's work and is
					// cleared after the locked section returns.
					SystemInfoInvoker.debugFlag.set(true);
					MobLog.getInstance().d(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(android.os.Process.myPid()).toString());
					// A cross-process file lock ensures that only one process at a time reloads
					// the store and starts the remote config.
					boolean lockSuccess = FileLockHelper.runLocked(FileLockHelper.openLock(FileLockHelper.initLock), new FileLockCallback() {
						@Override
						public boolean onLocked(FileLocker locker) {
							MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}));
							long startTime = System.currentTimeMillis();
							SecureConfigStore.reload();
							RemoteConfigManager.start(cdl);
							MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{})
									+ (System.currentTimeMillis() - startTime) + StringDecoder.decode(new byte[]{}, new byte[]{}));
							return false;
						}
					});
					MobLog.getInstance().d(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(lockSuccess).append(android.os.Process.myPid()).toString());
					SystemInfoInvoker.debugFlag.set(false);
				}
			}.start();
		}
	}

	/**
	 * usePolicy is passed to apply unchanged; the stored policy flag decides only whether apply
	 * enables or disables.
	 */
	public static void startAsync(boolean usePolicy) {
		ThreadPools.commonPool.execute(new SafeRunnable() {
			@Override
			public void safeRun() {
				SystemInfoInvoker.debugFlag.set(Boolean.TRUE);
				ToolsInitializer.init();
				if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					Thread.currentThread().setName(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}))).toString());
				}
				boolean switchState = SdkConfig.usePolicy;
				int storedState = -1;
				if (SecureConfigStore.hasCacheFile()) {
					switchState = SecureConfigStore.getInstance().getBoolean(SecureConfigStore.policyKey, SdkConfig.usePolicy);
					storedState = SecureConfigStore.getInstance().getInt(SecureConfigStore.stateKey, -1);
				}
				// Storage seeds memory only when no value has been set yet, so a state already set
				// by setState is not overwritten.
				if (MobStateManager.getStateRef().get() == -1) {
					MobStateManager.getStateRef().set(storedState);
				}
				// Components start when the switch is off or the state is 1. For example, with the
				// switch on and a stored 0, apply(false) runs and releases the helper unless
				// usePolicy is set.
				if (!switchState || MobStateManager.getStateRef().get() == 1) {
					MobStateManager.apply(true, usePolicy);
				} else {
					MobStateManager.apply(false, usePolicy);
				}
				MobLog.getInstance().d(new StringBuilder().append(usePolicy ? CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})) : "").append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(MobStateManager.getStateRef().get()).toString());
				SystemInfoInvoker.debugFlag.set(Boolean.FALSE);
			}
		});
	}

	public static boolean isConfigEnabled() {
		// Without a cache file, the SdkConfig default decides; with one, that default applies only
		// when no value is stored.
		if (!SecureConfigStore.hasCacheFile()) {
			return SdkConfig.usePolicy;
		}
		return SecureConfigStore.getInstance().getBoolean(SecureConfigStore.policyKey, SdkConfig.usePolicy);
	}

	// Builds a key from the CRC32 of the app's data directory name; cached after the first success.
	public static String getProcessKey() {
		if (processKey == null) {
			try {
				String absPath = MobSDK.getContext().getFilesDir().getAbsolutePath();
				String processName = null;
				if (!TextUtils.isEmpty(absPath)) {
					// Cuts the path at the last separator, then takes the text after the previous
					// one. If a separator is missing, lastIndexOf gives -1, substring throws, and
					// the error is logged, leaving processKey null.
					int i = absPath.lastIndexOf(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
					absPath = absPath.substring(0, i);
					if (!TextUtils.isEmpty(absPath)) {
						int j = absPath.lastIndexOf(CacheConfig.resolve(StringDecoder.decode(new byte[]{}, new byte[]{})));
						processName = absPath.substring(j + 1);
					}
				}
				if (!TextUtils.isEmpty(processName)) {
					String crc32Code = Data.CRC32(processName.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
					if (!TextUtils.isEmpty(crc32Code)) {
						// The CRC text is hex-encoded again from its default-charset bytes before
						// the prefix is added.
						crc32Code = Data.byteToHex(crc32Code.getBytes());
						if (!TextUtils.isEmpty(crc32Code)) {
							processKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + crc32Code;
						}
					}
				}
			} catch (Throwable th) {
				MobLog.getInstance().d(th);
			}
		}
		return processKey;
	}

	private static void registerListener() {
		// Every state change sets enabled to the success flag; isPolling and backoffMs are not
		// used here.
		CryptoUtils.getInstance().addListener(new StateListener() {
			@Override
			public void onStateChanged(boolean success, boolean isPolling, long backoffMs) {
				if (success) {
					MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
					setEnabled(true);
				} else {
					MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
					setEnabled(false);
				}
			}
		});
	}

	public static String getTag() {
		return StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	/**
	 * Returns the live counter, so writes through it skip the persistence and startup that
	 * setState performs.
	 */
	public static AtomicInteger getStateRef() {
		return stateValue;
	}

}
