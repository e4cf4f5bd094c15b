/*
 * Implements DeviceInfoSource by reading device, network and package details through Android
 * system services. Most of the reads are reflective calls whose class, service and method names
 * are made at run time by StringDecoder.decode followed by CryptoUtils.decode. Several getters
 * share one lazily fetched service object and one lazily fetched PackageManager, and some of them
 * first check the SDK level and a DeviceCache rule. Failures are caught and logged through MobLog,
 * so callers get null, -1 or "" instead of an exception. A keyed cache (value, access-count and
 * expiry maps, driven by CachedLoader) keeps package-info lookups for this app's own package from
 * repeating.
 */
package com.mob.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.CryptoUtils;
import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;
import com.mob.tools.utils.LocationProxy;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

/** 设备信息提供器 */
@SuppressWarnings("unchecked")
public class DeviceInfoProvider2 implements DeviceInfoSource {
	private Context context;
	/**
	 * Holds loaded values by cache key, and only non-null results are stored.
	 */
	private ConcurrentHashMap<String, Object> cache;
	/**
	 * Counts the completed loads per key, including loads that returned null, and is compared with
	 * CachedLoader.minCount to stop retrying.
	 */
	private ConcurrentHashMap<String, Integer> accessCounts;
	/**
	 * Holds the absolute wall-clock time in ms after which a key is reloaded, and is set only when
	 * the loader's duration is above zero.
	 */
	private ConcurrentHashMap<String, Long> expiryTimes;
	/**
	 * Shared by getDeviceId, getPhoneType, getSlotIndex, getSimSerialNumber and getOperatorName:
	 * the first of them to run fetches it, and later calls reuse that object without fetching
	 * again.
	 */
	private Object service;
	/**
	 * Set on first use by getApplicationInfo(String, int) or getPackageInfo, and exposed through
	 * the static getPackageManager.
	 */
	private PackageManager packageManager;
	private String packageName;

	public DeviceInfoProvider2(Context context) {
		this.context = context;
		cache = new ConcurrentHashMap<>();
		accessCounts = new ConcurrentHashMap<>();
		expiryTimes = new ConcurrentHashMap<>();
		packageName = context.getPackageName();
		// Runs the own-package lookup with the combined flags once, so later getPackageInfo calls
		// for this package can hit the cache, and errors are only logged at debug level.
		try {
			getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES
							| PackageManager.GET_META_DATA
							| PackageManager.GET_ACTIVITIES);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/** 获取设备唯一ID，未获取到返回null */
	@Override
	public String getDeviceId() {
		try {
			// Queries only below Android Q and only when the DeviceCache rule allows the decoded
			// key, and otherwise returns null without touching the service.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
					&& DeviceCache.getInstance(context)
							.getRules()
							.allows(
									CryptoUtils.decode(StringDecoder.decode(
											new byte[] {},
											new byte[] {})))) {
				if (service == null) {
					service = getSystemService(CryptoUtils.decode(StringDecoder
							.decode(new byte[] {}, new byte[] {})));
				}
				// invokeMethod catches its own errors, so a failed call also ends as null.
				return invokeMethod(
						service,
						CryptoUtils.decode(StringDecoder
								.decode(new byte[] {}, new byte[] {})));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 获取网卡列表，未获取到返回null */
	@Override
	public Enumeration<NetworkInterface> getNetworkInterfaces() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			return null;
		}
	}

	/** 返回手机类型，未获取到返回-1 */
	@Override
	public int getPhoneType() {
		// Stays -1 if the service lookup or the call fails, or if a null result cannot be unboxed
		// to int and throws inside the try.
		int phoneType = -1;
		try {
			if (service == null) {
				service = getSystemService(CryptoUtils.decode(StringDecoder
						.decode(new byte[] {}, new byte[] {})));
			}
			phoneType = ReflectHelper.invokeInstanceMethod(
					service,
					CryptoUtils.decode(StringDecoder.decode(new byte[] {}, new byte[] {})));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return phoneType;
	}

	/** 获取卡槽号，未获取到返回-1 */
	@Override
	public int getSlotIndex() {
		int slotIndex = -1;
		try {
			// Needs API 24 or above, and unlike getDeviceId it has no upper bound at Q.
			if (Build.VERSION.SDK_INT >= 24) {
				if (DeviceCache.getInstance(context).getRules().allows(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
					if (service == null) {
						service = getSystemService(CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
					}
					slotIndex = (int) ReflectHelper.invokeInstanceMethod(service, CryptoUtils.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return slotIndex;
	}

	/** 获取SIM卡序列号，未获取到返回null */
	@Override
	public String getSimSerialNumber() {
		try {
			// Uses the same gate as getDeviceId: below Q, and only when the DeviceCache rule
			// allows it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
					&& DeviceCache.getInstance(context)
							.getRules()
							.allows(
									CryptoUtils.decode(StringDecoder.decode(new byte[] {},
											new byte[] {}))))  {
				if (service == null) {
					service = getSystemService(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})));
				}
				return invokeMethod(
						service,
						CryptoUtils.decode(StringDecoder.decode(new byte[] {},
								new byte[] {})));
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Wraps Context.getSystemService so that an exception becomes a logged warning and a null
	 * result.
	 */
	public Object getSystemService(String name) {
		Object manager = null;
		try {
			manager = context.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return manager;
	}

	/** 解析默认的Activity */
	@Override
	public ResolveInfo resolveActivity(Intent intent, int flags) {
		try {
			// Calls a fresh context.getPackageManager() rather than the cached field, and passes
			// explicit parameter types so that flags matches a primitive int parameter.
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(),
					CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})),
					new Object[] { intent, flags }, new Class[] { Intent.class,
							int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 获取运营商名称 */
	@Override
	public String getOperatorName(int mcc) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
					&& DeviceCache.getInstance(context)
							.getRules()
							.allows(
									CryptoUtils.decode(StringDecoder.decode(
											new byte[] {},
											new byte[] {})))) {
				if (service == null) {
					service = getSystemService(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})));
				}
				// mcc is boxed to Integer in the argument array, so int.class is what lets
				// reflection match a primitive int parameter.
				return invokeMethodWithTypes(service, CryptoUtils.decode(StringDecoder.decode(new byte[] {},
								new byte[] {})), new Object[] { mcc }, new Class[] { int.class });
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 按名称从系统服务查询，未获取到返回null */
	@Override
	public Object getServiceProperty(String name) {
		try {
			// Reads from the service only for providers that LocationProxy accepts, and fetches
			// the service again on each call instead of caching it.
			if (LocationProxy.getInstance().checkProvider(name)) {
				Object mgrLoc = getSystemService(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
										new byte[] {})));
				if (mgrLoc != null) {
					return ReflectHelper.invokeInstanceMethod(
							mgrLoc,
							CryptoUtils.decode(StringDecoder.decode(new byte[] {},
									new byte[] {})), name);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 获取系统属性 */
	@Override
	public String getSystemProperty(String key) {
		try {
			// Calls a static method on a class loaded by decoded name, and turns any non-null
			// result into a string with String.valueOf.
			Object sysProp = ReflectHelper.invokeStaticMethod(
					ReflectHelper.importClass(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {}))),
					CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})), key);
			if (sysProp != null) {
				return String.valueOf(sysProp);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		// Returns "" on a null result or a failure, whereas getSystemPropertyValue returns null in
		// those cases.
		return "";
	}

	/** 获取应用详情 */
	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		// Unlike most getters here, this one lets NameNotFoundException reach the caller.
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		return packageManager.getApplicationInfo(packageName, flags);
	}

	/** 获取系统属性的值 */
	@Override
	public String getSystemPropertyValue(String key, String defaultValue) {
		try {
			Object sysProp = ReflectHelper.invokeStaticMethod(
					ReflectHelper.importClass(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {}))),
					CryptoUtils.decode(StringDecoder.decode(new byte[] {}, new byte[] {})), key,
					defaultValue);
			if (sysProp != null) {
				return String.valueOf(sysProp);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 查询匹配的Activity列表 */
	@Override
	public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
		try {
			return ReflectHelper.invokeInstanceMethod(
					context.getPackageManager(),
					CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})),
					new Object[] { intent, flags }, new Class[] { Intent.class,
							int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 返回app信息 */
	@Override
	public Object getPackageInfo(final String packageName, int flags) throws Throwable {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}
		// Only this app's own package goes through the cache, while every other package name costs
		// one reflective call per request.
		if (packageName.equals(this.packageName)) {
			// 本应用的常用标志统一按同一组合查询并缓存
			final int effectiveFlags = (flags == 0
					|| flags == PackageManager.GET_ACTIVITIES
					|| flags == PackageManager.GET_META_DATA
					|| flags == PackageManager.GET_SIGNATURES) ? (PackageManager.GET_SIGNATURES
							| PackageManager.GET_META_DATA
							| PackageManager.GET_ACTIVITIES) : flags;
			// The key is a decoded prefix, the package name, a decoded separator and
			// effectiveFlags. For example, flags 0, 1 (GET_ACTIVITIES), 64 (GET_SIGNATURES) or 128
			// (GET_META_DATA) all become 64|128|1 = 193 and share one key. CachedLoader(null)
			// means a null default, minCount 1 and no expiry, so after one null result later calls
			// return null without loading.
			Object pi = loadCached(
					StringDecoder.decode(new byte[] {},
							new byte[] {}) + packageName
							+ StringDecoder.decode(new byte[] {}, new byte[] {}) + effectiveFlags,
					new CachedLoader<Object>(null) {
						@Override
						public Object load() throws Throwable {
							return invokeMethodWithTypes(
									packageManager,
									CryptoUtils.decode(StringDecoder.decode(new byte[] {},
											new byte[] {})),
									new Object[] { packageName, effectiveFlags }, new Class<?>[] {
											String.class, int.class });
						}
					});
			// If the combined-flag lookup came back null, it retries with the caller's own flags
			// under their own key. For example, flags 0 falls back to a key ending in 0. When the
			// caller passed 193 itself, the key is the same one and returns null at once.
			if (pi == null && effectiveFlags == (PackageManager.GET_SIGNATURES
					| PackageManager.GET_META_DATA
					| PackageManager.GET_ACTIVITIES)) {
				pi = loadCached(
						StringDecoder.decode(new byte[] {}, new byte[] {}) + packageName
								+ StringDecoder.decode(new byte[] {}, new byte[] {}) + flags,
						new CachedLoader<Object>(null) {
							@Override
							public Object load() throws Throwable {
								return invokeMethodWithTypes(
										packageManager,
										CryptoUtils.decode(StringDecoder.decode(new byte[] {},
												new byte[] {})),
										new Object[] { packageName, flags },
										new Class<?>[] { String.class, int.class });
							}
						});
			}
			return pi;
		}
		// Other packages go straight to the reflective call, and invokeMethodWithTypes turns
		// errors into null.
		return invokeMethodWithTypes(
				packageManager,
				CryptoUtils.decode(StringDecoder.decode(new byte[] {},
						new byte[] {})),
				new Object[] { packageName, flags }, new Class[] { String.class,
						int.class });
	}

	/** 注册位置监听器 */
	@Override
	public void requestLocationUpdates(String provider, long minTime, float minDistance, Object LocationListener) {
		try {
			// Registers only for providers that LocationProxy accepts. Class.forName throws if the
			// listener class is absent, and that is caught and logged.
			if (LocationProxy.getInstance().checkProvider(provider)) {
				Object mgrLoc = getSystemService(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
						new byte[] {})));
				Class<?> locListenerClass = Class.forName(CryptoUtils.decode(StringDecoder.decode(new byte[] {},
						new byte[] {})));
				if (mgrLoc != null) {
					// Passing MessageScheduler's looper sends the listener's callbacks to that
					// looper's thread.
					ReflectHelper.invokeInstanceMethod(
							mgrLoc,
							CryptoUtils.decode(StringDecoder.decode(new byte[] {},
									new byte[] {})),
							new Object[] { provider, minTime, minDistance,
									LocationListener, MessageScheduler.getInstance().getLooper() },
							new Class[] { String.class, long.class, float.class,
									locListenerClass, Looper.class });
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public Enumeration<InetAddress> getInetAddresses(NetworkInterface ni) {
		try {
			// Reads the addresses through a reflective call on the given interface, and returns
			// null on any failure.
			return ReflectHelper.invokeInstanceMethod(
					ni,
					CryptoUtils.decode(StringDecoder.decode(new byte[] {},
							new byte[] {})));
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/** 按参数调用实例方法，失败返回null */
	public <T> T invokeMethod(Object obj, String methodName, Object... args) {
		T res = null;
		try {
			res = ReflectHelper.invokeInstanceMethod(obj, methodName, args);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return res;
	}

	/** 调用有参数并且有参数类型的方法 */
	public <T> T invokeMethodWithTypes(Object obj, String methodName,
			Object[] args, Class<?>[] argTypes) {
		T res = null;
		try {
			res = ReflectHelper.invokeInstanceMethod(obj, methodName, args,
					argTypes);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return res;
	}

	// ////////////////////缓存模块////////////////////
	public static abstract class CachedLoader<T> {
		/**
		 * The default value, returned in place of a null or failed load.
		 */
		private T value;
		/**
		 * The lifetime of a cached value in ms, where 0 or less means it never expires.
		 */
		private long duration;

		/** 结果为空时，累计加载达到该次数后直接返回默认值，不再重新加载 */
		public int minCount;

		/** 构造T类型值的方法 */
		public abstract T load() throws Throwable;

		/**
		 * Means minCount 1 and no expiry.
		 */
		public CachedLoader(T defaultValue) {
			this(defaultValue, 0);
		}

		public CachedLoader(T defaultValue, long duration) {
			this(defaultValue, 1, duration);
		}

		public CachedLoader(T defaultValue, int minCount, long duration) {
			this.value = defaultValue;
			this.minCount = minCount;
			this.duration = duration;
		}

		/**
		 * These static accessors let loadOrRefresh read the private fields.
		 */
		public static Object getValue(CachedLoader loader) {
			return loader.value;
		}

		public static long getDuration(CachedLoader loader) {
			return loader.duration;
		}
	}

	/**
	 * Respects the access-count limit, because ignoreAccess is false.
	 */
	private <T> T loadCached(String key, CachedLoader<T> loader) {
		return loadOrRefresh(key, loader, false);
	}

	/**
	 * A null key loads every time and caches nothing. Otherwise a cached value is reused until its
	 * expiry passes. A key with no cached value whose count has reached minCount returns the
	 * default without loading. For example, with minCount 1, a first load of null sets the count
	 * to 1, and the second call returns the default. ignoreAccess forces a load.
	 */
	private <T> T loadOrRefresh(String key, CachedLoader<T> loader, boolean ignoreAccess) {
		T res = null;
		try {
			if (key == null) {
				res = loader.load();
			} else {
				Integer cnt = accessCounts.get(key);
				if (cnt != null) {
					// Also fetches res here, so that a cached non-null value goes on to the expiry
					// check below.
					if (((res = (T) cache.get(key)) == null) && cnt >= loader.minCount && !ignoreAccess) {
						return (T) CachedLoader.getValue(loader);
					}
				}
				Long lastTime = expiryTimes.get(key);
				// Can be true only for keys stored with a positive duration.
				boolean needRefresh = lastTime != null && System.currentTimeMillis() >= lastTime;
				if (res == null || needRefresh || ignoreAccess) {
					res = loader.load();
					if (res != null) {
						cache.put(key, res);
						if (CachedLoader.getDuration(loader) > 0) {
							expiryTimes.put(key, System.currentTimeMillis() + CachedLoader.getDuration(loader));
						}
					}
					// The count rises after every completed load, null or not. A load that throws
					// skips this, so the next call tries again.
					if (cnt == null) {
						accessCounts.put(key, 1);
					} else {
						accessCounts.put(key, cnt + 1);
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		// Puts the loader's default in place of a null result, including after a caught exception.
		return res == null ? (T) CachedLoader.getValue(loader) : res;
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return context.getApplicationInfo();
	}

	/**
	 * Returns null only if the constructor could not obtain a PackageManager, because its
	 * getPackageInfo call sets the field before doing anything else.
	 */
	public static PackageManager getPackageManager(DeviceInfoProvider2 deviceInfoProvider2) {
		return deviceInfoProvider2.packageManager;
	}
}
