/*
 * Wraps a DeviceInfo helper so that most device queries run through one memoizing routine,
 * fetchWithCache. That routine keeps non-null results in a map under a key string, counts
 * completed fetch attempts per key, and can expire an entry after a set number of milliseconds.
 * Each getter builds an anonymous CachedFetch: its fetch() calls one helper method or the
 * IdentifierManager provider, and its fallback is returned whenever nothing usable was obtained. A
 * null key skips all three maps, so the helper is queried on every call. The boolean reset or
 * force flags bypass both the retry cap and the expiry check.
 */
package com.mob.tools.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mob.commons.MobStateManager;
import com.mob.commons.SdkConfig;
import com.mob.tools.MobLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

/**
 * 设备信息缓存器
 */
public class DeviceInfoCache implements DeviceInfoProvider {

	/**
	 * Context for IdentifierManager lookups. It can be replaced through setContext, which
	 * getAppContext does when this is null and it finds another context.
	 */
	private Context context;

	/**
	 * Number of fetches per key that returned normally, whether with a value or with null; a fetch
	 * that throws is not counted. It is consulted only when the cache holds nothing for the key,
	 * to decide whether another try is allowed.
	 */
	private ConcurrentHashMap<String, Integer> fetchCounts;

	/**
	 * Holds only non-null results. An absent entry therefore means either that the key was never
	 * fetched or that every completed fetch came back empty.
	 */
	private ConcurrentHashMap<String, Object> cache;

	/**
	 * Absolute deadline per key, in System.currentTimeMillis() terms. It is written only when a
	 * non-null value is stored and the task's cacheDuration is positive; entries are overwritten
	 * on refresh but never removed.
	 */
	private ConcurrentHashMap<String, Long> expireTimes;

	/**
	 * Supplies nearly every fetched value. It is obtained once, from DeviceInfo.getInstance with
	 * the constructor's context.
	 */
	private DeviceInfo deviceHelper;

	/**
	 * All three maps start empty, so the first call of any keyed getter always runs its fetch.
	 */
	public DeviceInfoCache(Context context) {
		this.context = context;
		cache = new ConcurrentHashMap<String, Object>();
		fetchCounts = new ConcurrentHashMap<String, Integer>();
		deviceHelper = DeviceInfo.getInstance(context);
		expireTimes = new ConcurrentHashMap<String, Long>();
	}

	/** 懒加载：比较耗时的资源操作加载后放入 {@link #cache}，并在 {@link #fetchCounts} 中记录获取次数 */
	private <T> T fetchWithCache(String key, CachedFetch<T> task) {
		// Non-forced variant, so both the expiry check and the retry cap apply.
		return fetchWithCache(key, task, false);
	}

	/**
	 * Trace for a key with the default maxRetries of 1 and no expiry. The first call finds no
	 * count, fetches, stores a non-null value and sets the count to 1; later calls return the
	 * stored value without fetching. If that first fetch returned null, the count is still 1 but
	 * nothing is stored, so every later non-forced call returns the fallback at once. The lookup
	 * and the fetch are separate map operations, so concurrent callers for one key may each fetch,
	 * and the later put wins.
	 */
	private <T> T fetchWithCache(String key, CachedFetch<T> task, boolean foreFetch) {
		Object value = null;
		try {
			// No caching at all for a null key: the task runs on every call, and no count or
			// deadline is recorded.
			if (key == null) {
				value = task.fetch();
			} else {
				// count is null only before the first completed fetch for this key.
				Integer count = fetchCounts.get(key);
				if (count != null) {
					value = cache.get(key);
					// The cap matters only when nothing is stored; a stored value, even an expired
					// one, always gets past this check. A forced fetch skips the cap.
					if (value == null && count >= task.maxRetries && !foreFetch) {
						return task.fallback;
					}
				}

				// Example with cacheDuration 180000: a value stored at time T gets deadline
				// T+180000. A call at T+179999 reuses it, and a call at T+180000 or later fetches
				// again.
				Long expireTime = expireTimes.get(key);
				boolean expired = expireTime != null && System.currentTimeMillis() >= expireTime;

				// A refetch that returns null leaves the old entry and its old deadline in place.
				// That call gets the fallback, and the next call sees the stale value as still
				// expired and fetches once more.
				if (value == null || expired || foreFetch) {
					value = task.fetch();

					// The fallback is never written to the cache, because only non-null results
					// are stored.
					if (value != null) {
						cache.put(key, value);
						// A zero or negative duration writes no deadline, so the stored value
						// lasts until a forced fetch replaces it.
						if (task.cacheDuration > 0) {
							expireTimes.put(key, System.currentTimeMillis() + task.cacheDuration);
						}
					}

					// The count grows on every completed fetch, successful or not, forced or not.
					// With maxRetries 1, a single null result is enough to stop non-forced
					// retries.
					if (count == null) {
						fetchCounts.put(key, 1);
					} else {
						fetchCounts.put(key, count + 1);
					}
				}
			}
		} catch (Throwable t) {
			// Reaching here means fetch or a map access threw, so the count was not incremented
			// and the next call tries again. value still holds whatever was read from the cache
			// above. An expired or forced refresh that throws therefore returns the old stored
			// value, while one that returns null returns the fallback. A missing package is logged
			// as a single warning line made of decoded text, the class name and the message; any
			// other throwable is logged whole.
			if (t instanceof PackageManager.NameNotFoundException) {
				MobLog.getInstance().w(StringDecoder.decode(new byte[] {}, new byte[] {})
																+ t.getClass()
																	.getName()
																+ StringDecoder.decode(new byte[] {}, new byte[] {})
																+ t.getMessage());
			} else {
				MobLog.getInstance().w(t);
			}
		}

		// Getters that return a primitive depend on this step. Their fallbacks (false, -1, 0, 0L
		// or 0.0) are non-null, so the unboxing at the caller never meets null.
		if (value == null) {
			value = task.fallback;
		}
		// The cast is unchecked, so each key string must map to one result type, or a getter could
		// receive another getter's object. On a hit the stored object itself is returned, so any
		// list, map or array the caller changes is seen by later callers.
		return (T) value;
	}

	/**
	 * Carries the per-call policy (fallback, retry cap and lifetime) together with the fetch body.
	 * fetchWithCache reads the public fields directly, and each getter creates a fresh instance
	 * per call, so policies are not shared between calls.
	 */
	public abstract static class CachedFetch<T> {
		/** 同一个 key 获取失败达到该次数后直接返回 fallback */
		public int maxRetries;
		/** 未取到值时返回的默认值 */
		public T fallback;
		/** 缓存有效时长（毫秒），0 表示不过期 */
		public long cacheDuration;

		/**
		 * Default policy: one completed attempt, and no expiry.
		 */
		public CachedFetch(T fallback) {
			this(fallback, 1, 0);
		}

		public CachedFetch(T fallback, long cacheDuration) {
			this(fallback, 1, cacheDuration);
		}

		/**
		 * maxRetries is compared with the count of completed fetches. For example, with 3, three
		 * null results are needed before non-forced calls stop fetching; values of 0 or less act
		 * like 1.
		 */
		public CachedFetch(T fallback, int maxRetries, long cacheDuration) {
			this.fallback = fallback;
			this.maxRetries = maxRetries;
			this.cacheDuration = cacheDuration;
		}

		/**
		 * May throw: fetchWithCache logs any Throwable and falls back, so implementations need no
		 * catch. Returning null counts as an attempt, and throwing does not.
		 */
		public abstract T fetch() throws Throwable;
	}

	@Override
	public boolean hasCacheKey(String key) {
		// With a null key the helper is asked on every call, so results for different key
		// arguments never mix.
		return fetchWithCache(null, new CachedFetch<Boolean>(false) {
			public Boolean fetch() throws Throwable {
				return deviceHelper.isKeyPresent(key);
			}
		});
	}

	@Override
	public String getCachedValue() {
		// Reads the map directly and never triggers a fetch. cache is assigned in the constructor,
		// so the containsKey test alone decides whether a stored String or null is returned.
		if (cache != null) {
			if (cache.containsKey(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
				return (String) cache.get(StringDecoder.decode(new byte[] {}, new byte[] {}));
			}
		}
		return null;
	}

	@Override
	public boolean removeCacheEntry(String key) {
		// The key argument is appended to a decoded prefix, giving one entry and one count per
		// distinct argument. A null argument becomes the text "null" in the composite key.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + key, new CachedFetch<Boolean>(
																false) {
			public Boolean fetch() {
				return deviceHelper.checkPermissionReflect(key);
			}
		});
	}

	@Override
	public boolean isEmulator() {
		// Fixed key with the default policy. The first non-null Boolean is kept for the life of
		// this object, and a first null result fixes the answer at the fallback false.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(
																false) {
			public Boolean fetch() {
				return deviceHelper.isDebuggable();
			}
		});
	}

	@Override
	public boolean isNetworkAvailable() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false) {
			public Boolean fetch() {
				return deviceHelper.isLargeScreen();
			}
		});
	}

	@Override
	public boolean isDebuggable() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(
																false) {
			public Boolean fetch() {
				return deviceHelper.isProxyEnabled();
			}
		});
	}

	@Override
	public boolean isWifiConnected() {
		// With a 180000 ms lifetime, this Boolean is re-read on the first call made three minutes
		// or more after it was stored.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false,
																180000L) {
			public Boolean fetch() {
				return deviceHelper.isCharging();
			}
		});
	}

	@Override
	public boolean isBluetoothEnabled() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false,
																180000L) {
			public Boolean fetch() {
				return deviceHelper.isInstallUnknownAppsEnabled();
			}
		});
	}

	@Override
	public boolean isGpsEnabled() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(
																false, 180000L) {
			public Boolean fetch() {
				return deviceHelper.isAdbEnabled();
			}
		});
	}

	@Override
	public boolean isMobileDataEnabled() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(
																false, 180000L) {
			public Boolean fetch() {
				return deviceHelper.isProxyEnabled2();
			}
		});
	}

	@Override
	public boolean isLocationEnabled() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false) {
			public Boolean fetch() {
				return deviceHelper.isRooted2();
			}
		});
	}

	@Override
	public boolean isSimCardReady() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(
																false) {
			public Boolean fetch() {
				return deviceHelper.isHooked();
			}
		});
	}

	@Override
	public ArrayList<HashMap<String, String>> getFilteredInfoList() {
		synchronized (StringDecoder.decode(new byte[] {}, new byte[] {})) {
			return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<HashMap<String, String>>>(
																	null) {
				public ArrayList<HashMap<String, String>> fetch() throws Throwable {
					// Applies filter mode 2 to the list from loadAppInfoList(false), which reuses
					// that list's stored copy rather than forcing a reload. The filtered result
					// has its own entry, with no expiry.
					return getDeviceHelper(DeviceInfoCache.this).filterEntries(
						fetchAppInfoList(DeviceInfoCache.this, false), 2);
				}
			});
		}
	}

	/**
	 * Static accessor that the anonymous CachedFetch classes use to reach the helper chosen at
	 * construction.
	 */
	public static DeviceInfo getDeviceHelper(DeviceInfoCache pkgInfo) {
		return pkgInfo.deviceHelper;
	}

	private ArrayList<HashMap<String, String>> loadAppInfoList(boolean resetCache) {
		synchronized (StringDecoder.decode(new byte[] {}, new byte[] {})) {
			// resetCache is passed as foreFetch. True always rebuilds the list through getSimInfos
			// and overwrites the stored copy; false returns the stored list however old it is,
			// since no duration is set.
			return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<HashMap<String, String>>>(
																	null) {
				public ArrayList<HashMap<String, String>> fetch() throws Throwable {
					DeviceInfo deviceHelper = getDeviceHelper(DeviceInfoCache.this);
					return deviceHelper.getSimInfos();
				}
			}, resetCache);
		}
	}

	@Override
	public String getImei(boolean resetCache) {
		// Kept for 180000 ms; resetCache forces a refresh regardless of age.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(
																null, 180000L) {
			public String fetch() throws Throwable {
				return deviceHelper.getSerial();
			}
		}, resetCache);
	}

	@Override
	public String getSerialNumber(boolean resetCache) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null,
																180000L) {
			public String fetch() throws Throwable {
				return deviceHelper.getReflectedDeviceId();
			}
		}, resetCache);
	}

	@Override
	public String getOsVersion(boolean resetCache) {
		// No lifetime here, unlike getImei: the stored string is returned until resetCache is
		// true.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getReflectedProperty();
			}
		}, resetCache);
	}

	@Override
	public String getModel(boolean resetCache) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getReflectedLabel();
			}
		}, resetCache);
	}

	@Override
	public String getBluetoothMac(boolean resetCache) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null, 180000L) {
			public String fetch() throws Throwable {
				return deviceHelper.getNetworkType2();
			}
		}, resetCache);
	}

	@Override
	public ArrayList<HashMap<String, String>> getInstalledPackages(boolean resetCache) {
		// Its own flag is passed as contactsOnly and false as resetCache. It therefore chooses
		// filter mode 0 or 1 and never forces a reload.
		return getFilteredAppList(resetCache, false);
	}

	@Override
	public String getBuildProp(boolean resetCache) {
		// Nothing is cached, because the key is null. resetCache is instead handed to the helper's
		// getDeviceId, which decides what it means.
		return fetchWithCache(null, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getDeviceId(resetCache);
			}
		});
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList fetchAppInfoList(DeviceInfoCache pkgInfo, boolean resetCache) {
		return pkgInfo.loadAppInfoList(resetCache);
	}

	@Override
	public String getNetworkOperator(boolean resetCache) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getImei();
			}
		}, resetCache);
	}

	@Override
	public String getProperty(String key) {
		return fetchWithCache(null, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getCustomValue(key);
			}
		});
	}

	@Override
	public String getStringValue(String key) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + key, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSignatureMd5(key);
			}
		});
	}

	@Override
	public String getSettingValue(String key) {
		return fetchWithCache(null, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getAppName(key);
			}
		});
	}

	@Override
	public boolean isSettingEnabled(String key) {
		return fetchWithCache(null, new CachedFetch<Boolean>(false) {
			public Boolean fetch() throws Throwable {
				return deviceHelper.hasPermission(key);
			}
		});
	}

	@Override
	public String getSettingString(String key) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + key, new CachedFetch<String>(
																null) {
			public String fetch() throws Throwable {
				return deviceHelper.getValue(key);
			}
		});
	}

	@Override
	public boolean isFlagEnabled() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false) {
			public Boolean fetch() {
				return deviceHelper.isFlagEnabled();
			}
		});
	}

	@Override
	public ResolveInfo resolveActivity(Intent intent, int flags) {
		return fetchWithCache(null, new CachedFetch<ResolveInfo>(null) {
			public ResolveInfo fetch() throws Throwable {
				return IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
					.getProvider()
					.resolveActivity(intent, flags);
			}
		});
	}

	/**
	 * Returns the context it stored, so a caller can assign and use it in one expression.
	 */
	public static Context setContext(DeviceInfoCache pkgInfo, Context context) {
		pkgInfo.context = context;
		return context;
	}

	public static Context getContext(DeviceInfoCache pkgInfo) {
		return pkgInfo.context;
	}

	@Override
	public String getDeviceName(boolean resetCache) {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getCachedDeviceId();
			}
		}, resetCache);
	}

	@Override
	public ArrayList<HashMap<String, String>> getFilteredAppList(boolean contactsOnly, boolean resetCache) {
		synchronized (StringDecoder.decode(new byte[] {}, new byte[] {})) {
			// The key ends with "true" or "false" from contactsOnly, so the two filter modes are
			// cached separately. resetCache forces both this entry and the underlying list reload.
			return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + contactsOnly,
																	new CachedFetch<ArrayList<HashMap<String, String>>>(
																		null) {
						public ArrayList<HashMap<String, String>> fetch() throws Throwable {
							// contactsOnly selects filter mode 0; otherwise mode 1 is used.
							if (contactsOnly) {
								return getDeviceHelper(DeviceInfoCache.this).filterEntries(
									fetchAppInfoList(DeviceInfoCache.this, resetCache), 0);
							} else {
								return getDeviceHelper(DeviceInfoCache.this).filterEntries(
									fetchAppInfoList(DeviceInfoCache.this, resetCache), 1);
							}
						}
					}, resetCache);
		}
	}

	@Override
	public void attachView(View view) {
		// Pass-through; nothing about view handling is cached.
		deviceHelper.toggleKeyboard(view);
	}

	@Override
	public void handleView(View view) {
		deviceHelper.handleView(view);
	}

	@Override
	public Object queryLocation(int provider, int permission, boolean includePackages) {
		// Returns Object but delegates to the typed getLastLocation, so it shares that method's
		// cache entries.
		return getLastLocation(provider, permission, includePackages);
	}

	@Override
	public Object queryPackageInfo(boolean forceFetch, int cacheDuration, String packageName, int flags) {
		return getPackageInfo(forceFetch, cacheDuration, packageName, flags);
	}

	@Override
	public Location getLastLocation(final int provider, final int permission, final boolean includePackages) {
		// One entry per argument combination. For example, provider 1, permission 0 and
		// includePackages true produce the prefix, "1", a separator, "0", a separator and "true".
		String key = StringDecoder.decode(new byte[] {}, new byte[] {}) + provider
						+ StringDecoder.decode(new byte[] {}, new byte[] {})
						+ permission
						+ StringDecoder.decode(new byte[] {}, new byte[] {})
						+ includePackages;

		// Locations are kept for 180000 ms. This method has no force flag, so a null result for
		// one combination makes later calls with the same arguments return null without querying
		// again.
		return fetchWithCache(key, new CachedFetch<Location>(null, 180000) {
			public Location fetch() throws Throwable {
				DeviceInfo deviceHelper = getDeviceHelper(DeviceInfoCache.this);
				Object dc = deviceHelper.queryDeviceResource(provider, permission, includePackages);
				// Any result that is not a Location, including null, becomes null and counts as a
				// failed attempt.
				if (dc instanceof Location) {
					return (Location) dc;
				}
				return null;
			}
		});
	}

	@Override
	public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
		return fetchWithCache(null, new CachedFetch<List<ResolveInfo>>(null) {
			public List<ResolveInfo> fetch() throws Throwable {
				return IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
					.getProvider()
					.queryIntentActivities(intent, flags);
			}
		});
	}

	/** cacheDuration 为缓存有效时长（毫秒） */
	@Override
	public PackageInfo getPackageInfo(boolean forceFetch, int cacheDuration, String packageName, int flags) {
		// cacheDuration is part of the key as well as the lifetime, so one package and flags asked
		// with two durations keep two separate entries. A duration of 0 keeps the info until
		// forceFetch is true.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + cacheDuration
						+ StringDecoder.decode(new byte[] {}, new byte[] {}) + packageName
						+ StringDecoder.decode(new byte[] {}, new byte[] {}) + flags,
						new CachedFetch<PackageInfo>(null, cacheDuration) {
			public PackageInfo fetch() throws Throwable {
				return (PackageInfo) IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
					.getProvider()
					.getPackageInfo(packageName, flags);
			}
		}, forceFetch);
	}

	@Override
	public String lookupString(String key, String value) {
		return deviceHelper.lookupString(key, value);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) throws Throwable {
		deviceHelper.unregisterReceiver(receiver);
	}

	@Override
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) throws Throwable {
		deviceHelper.registerReceiver(receiver, filter);
	}

	@Override
	public void addSignalQueue(BlockingQueue<Boolean> queue) {
		deviceHelper.addSignalQueue(queue);
	}

	@Override
	public ApplicationInfo getApplicationInfo(String packageName, int flags) {
		// Uncached counterpart of getCachedApplicationInfo: with a null key, the provider is
		// queried on every call.
		return fetchWithCache(null, new CachedFetch<ApplicationInfo>(null) {
			public ApplicationInfo fetch() throws Throwable {
				return IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
					.getProvider()
					.getApplicationInfo(packageName, flags);
			}
		});
	}

	@Override
	public ApplicationInfo getCachedApplicationInfo(boolean forceFetch, String packageName, int flags) {
		// Keyed by package name and flags, with no expiry, so forceFetch is the only way to
		// refresh.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}) + packageName
						+ StringDecoder.decode(new byte[] {}, new byte[] {}) + flags, new CachedFetch<ApplicationInfo>(null) {
			public ApplicationInfo fetch() throws Throwable {
				return IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
					.getProvider()
					.getApplicationInfo(packageName, flags);
			}
		}, forceFetch);
	}

	@Override
	public void waitForMessage(Handler.Callback callback) {
		if (callback != null) {
			// Fallback message whose obj is an empty HashMap, so the callback never receives null.
			// A new template is built on each call, but it becomes the result only when no message
			// is stored.
			final Message template = Message.obtain();
			template.obj = new HashMap<>();
			// The callback runs synchronously on the calling thread. When nothing is stored, that
			// happens after up to 3 s of blocking inside fetch.
			callback.handleMessage(fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Message>(
																			template, 180000) {
						public Message fetch() throws Throwable {
							final BlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();
							DeviceInfo deviceHelper = getDeviceHelper(DeviceInfoCache.this);
							// The listener may fire on another thread; the queue hands its message
							// to the thread waiting in poll below.
							deviceHelper.listenForBroadcast(new Handler.Callback() {

								@Override
								public boolean handleMessage(Message msg) {
									try {
										if (msg != null) {
											// A null message is replaced by the template, so the
											// waiting poll still wakes with a non-null value,
											// which is then stored for 180000 ms.
											queue.offer(msg);
										} else {
											queue.offer(template);
										}
									} catch (Throwable t) {
										MobLog.getInstance().d(t);
									}
									// Returning false reports the message as not handled, as
									// Handler.Callback defines it.
									return false;
								}
							});
							// Waits at most 3000 ms. A timeout returns null, which uses up the
							// single allowed attempt, so later calls return the template at once
							// without listening again. A received message is kept for 180000 ms.
							return queue.poll(3000, TimeUnit.MILLISECONDS);
						}
					}));
		}
	}

	@Override
	public String getDeviceUuid() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getBrand();
			}
		});
	}

	@Override
	public String getCountryCode() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getUiModeName();
			}
		});
	}

	@Override
	public String[] getCpuAbis() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String[]>(null) {
			public String[] fetch() throws Throwable {
				return deviceHelper.getDeviceIds();
			}
		});
	}

	@Override
	public String getManufacturer() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSimOperator();
			}
		});
	}

	@Override
	public int getNetworkType() {
		// -1 is the fallback. It is also what a call gets when an expired value is refreshed and
		// the refresh returns null.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getCellId();
			}
		});
	}

	@Override
	public int getBatteryLevel() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getLac();
			}
		});
	}

	@Override
	public int getSignalStrength() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getRssi();
			}
		});
	}

	@Override
	public int getStorageTotal() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getSimState();
			}
		});
	}

	@Override
	public int getStorageFree() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1, 180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getNetworkType();
			}
		});
	}

	@Override
	public int getMemoryTotal() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getPhoneType();
			}
		});
	}

	@Override
	public int getMemoryFree() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getDataState();
			}
		});
	}

	@Override
	public int getCpuFrequency() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1,
																180000L) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getPhoneCount();
			}
		});
	}

	@Override
	public ArrayList<HashMap<String, Object>> getRunningProcesses() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<HashMap<String, Object>>>(
																null, 180000L) {
				public ArrayList<HashMap<String, Object>> fetch() throws Throwable {
					return deviceHelper.getCellInfoList();
				}
			});
	}

	@Override
	public HashMap<String, Object> getExtendedInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(
																null, 180000L) {
				public HashMap<String, Object> fetch() throws Throwable {
					return deviceHelper.getExtendedInfo();
				}
			});
	}

	@Override
	public boolean isRooted() {
		// The key is null, so isSupported is asked on every call, and the 180000 ms duration has
		// no effect.
		return fetchWithCache(null, new CachedFetch<Boolean>(false, 180000L) {
			public Boolean fetch() throws Throwable {
				return deviceHelper.isSupported();
			}
		});
	}

	@Override
	public int getSimState() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getSdkVersion();
			}
		});
	}

	@Override
	public String getNetworkOperatorName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getOsVersion();
			}
		});
	}

	@Override
	public String getWifiSsid() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSystemLanguage();
			}
		});
	}

	@Override
	public String getDisplayMetrics() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSystemCountry();
			}
		});
	}

	@Override
	public HashMap<String, Object> getCellInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(
																null) {
				public HashMap<String, Object> fetch() throws Throwable {
					return deviceHelper.readInfoFile();
				}
			});
	}

	@Override
	public ArrayList<ArrayList<String>> getCpuCoreCount() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<ArrayList<String>>>(
																null) {
				public ArrayList<ArrayList<String>> fetch() throws Throwable {
					return deviceHelper.getFileTokens();
				}
			});
	}

	@Override
	public int getScreenDensity() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(
																-1) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getSystemIntSetting();
			}
		});
	}

	@Override
	public int getKernelVersionName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getSystemIntSettingAlt();
			}
		});
	}

	@Override
	public String getTrafficStats() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getStoredValue();
			}
		});
	}

	@Override
	public HashMap<String, HashMap<String, Long>> getUsageStatsMap() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, HashMap<String, Long>>>(
																null) {
				public HashMap<String, HashMap<String, Long>> fetch() throws Throwable {
					return deviceHelper.getUsageStatsMap();
				}
			});
	}

	@Override
	public HashMap<String, Long> getDataUsage() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Long>>(
																null) {
				public HashMap<String, Long> fetch() throws Throwable {
					return deviceHelper.getStorageStats();
				}
			});
	}

	@Override
	public int getWifiRssi() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getMemoryInfo();
			}
		});
	}

	@Override
	public String getPlatformName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSignatureMd5Value();
			}
		});
	}

	@Override
	public String getKernelVersion() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getCarrierName();
			}
		});
	}

	@Override
	public String getTrafficSummary() {
		// Shares getBluetoothMac's cache entry and never forces a refresh.
		return getBluetoothMac(false);
	}

	@Override
	public String getDeviceFingerprint() {
		return fetchWithCache(null, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getProcessName();
			}
		});
	}

	@Override
	public String getSerialNo() {
		return fetchWithCache(null, new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getAndroidId();
			}
		});
	}

	@Override
	public boolean isEncrypted() {
		return fetchWithCache(null, new CachedFetch<Boolean>(false) {
			public Boolean fetch() throws Throwable {
				return deviceHelper.isRooted3();
			}
		});
	}

	@Override
	public int getScreenBrightness() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(
																-1, 180000L) {
				public Integer fetch() throws Throwable {
					return deviceHelper.getCellId2();
				}
			});
	}

	@Override
	public ArrayList<HashMap<String, String>> getSystemAppList() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<HashMap<String, String>>>(
																null) {
				public ArrayList<HashMap<String, String>> fetch() throws Throwable {
					return deviceHelper.getTimeZoneId();
				}
			});
	}

	@Override
	public String getDeviceDescription() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getSystemFeatures();
			}
		});
	}

	@Override
	public HashMap<String, Object> getNetworkInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(
																null) {
				public HashMap<String, Object> fetch() throws Throwable {
					return deviceHelper.getSystemProps();
				}
			});
	}

	@Override
	public HashMap<String, String> getDeviceSummary() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, String>>(
																null, 180000L) {
				public HashMap<String, String> fetch() throws Throwable {
					return deviceHelper.getCpuAbi();
				}
			});
	}

	@Override
	public String getDeviceType() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getDeviceType();
			}
		});
	}

	@Override
	public String getAppDataDir() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getAppDataDir();
			}
		});
	}

	@Override
	public HashMap<String, Object> getAdvertisingInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(
																null, 180000L) {
				public HashMap<String, Object> fetch() throws Throwable {
					return deviceHelper.getTrafficStats();
				}
			});
	}

	@Override
	public String getBasebandVersion() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getBasebandVersion();
			}
		});
	}

	@Override
	public String getBootloaderVersion() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getBootloaderVersion();
			}
		});
	}

	@Override
	public ApplicationInfo getSelfApplicationInfo() {
		// The provider's own application info is stored once under a fixed key and never expires.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ApplicationInfo>(
																null) {
				public ApplicationInfo fetch() throws Throwable {
					return IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
						.getProvider()
						.getOwnApplicationInfo();
				}
			});
	}

	@Override
	public ArrayList<HashMap<String, Object>> getInstalledServices() {
		// The 180000 ms lifetime is unused because the key is null. Each call, including the one
		// from waitForNetworkReady, queries the helper.
		return fetchWithCache(null, new CachedFetch<ArrayList<HashMap<String, Object>>>(null, 180000L) {
			public ArrayList<HashMap<String, Object>> fetch() throws Throwable {
				return deviceHelper.collectReflectedEntries();
			}
		});
	}

	@Override
	public ArrayList<HashMap<String, Object>> waitForNetworkReady() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<ArrayList<HashMap<String, Object>>>(null, 180000L) {
					public ArrayList<HashMap<String, Object>> fetch() throws Throwable {
						ArrayList<HashMap<String, Object>> infos = null;
						// Both settings must be enabled. If either check fails, the method returns
						// null, which under the default cap of 1 makes later calls return null
						// without checking again.
						if (!isSettingEnabled(SdkConfig.decodeValue(StringDecoder.decode(new byte[] {}, new byte[] {})))) {
							return infos;
						} else if (!isSettingEnabled(SdkConfig.decodeValue(StringDecoder.decode(new byte[] {}, new byte[] {})))) {
							return infos;
						} else {
							// The queue is registered before isRooted() runs, so a signal offered
							// during that call is already captured by the poll below.
							final BlockingQueue<Boolean> queue = new LinkedBlockingQueue<Boolean>();
							addSignalQueue(queue);
							isRooted();
							Boolean hasData = null;
							try {
								// Blocks the caller for up to 20000 ms. A timeout or an
								// interruption leaves hasData null.
								hasData = queue.poll(20000, TimeUnit.MILLISECONDS);
							} catch (Throwable t) {
								MobLog.getInstance().d(t);
							}
							// Only an explicit true leads to the list. False, a timeout or an
							// interruption return null, which counts as the one allowed attempt.
							if (hasData != null && hasData) {
								// getInstalledServices has a null key, so this reads fresh data;
								// only this method's own result is cached, for 180000 ms.
								infos = getInstalledServices();
							}
							return infos;
						}
					}
				});
	}

	@Override
	public String getTimeZoneId() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getBoard();
			}
		});
	}

	@Override
	public String getLanguageTag() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getLocaleLanguage();
			}
		});

	}

	@Override
	public String getDeviceNickname() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getExtraInfo();
			}
		});
	}

	@Override
	public long getRegisterTime() {
		// The fallback is 0L, so a failed read cannot be told apart from a real value of zero.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Long>(0L) {
			public Long fetch() throws Throwable {
				return deviceHelper.getBuildTime();
			}
		});
	}

	@Override
	public double getTemperature() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Double>(0.0) {
			public Double fetch() throws Throwable {
				return deviceHelper.getScreenInch();
			}
		});
	}

	@Override
	public int getSignalLevel() {
		// The fallback is 0 rather than -1, so callers cannot tell a failed read from a zero
		// result.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(0) {
			public Integer fetch() throws Throwable {
				return deviceHelper.getScreenPpi();
			}
		});
	}

	@Override
	public boolean isDeviceCharging() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<Boolean>(false) {
					public Boolean fetch() throws Throwable {
						return deviceHelper.isEmulator();
					}
				});
	}

	@Override
	public String getRouterAddress() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					public String fetch() throws Throwable {
						return deviceHelper.getCachedValue();
					}
				});
	}

	@Override
	public String getNetworkReadiness() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					public String fetch() throws Throwable {
						return deviceHelper.getHardwareAddress();
					}
				});
	}

	@Override
	public int getSubscriptionCount() {
		// Null key with fallback -1, so the helper is read on every call.
		return fetchWithCache(null,
																			new CachedFetch<Integer>(-1) {
																				public Integer fetch() throws Throwable {
																					return deviceHelper.getAdbEnabled();
																				}
																			});
	}

	@Override
	public int getProcessCount() {
		return fetchWithCache(null,
																			new CachedFetch<Integer>(-1) {
																				public Integer fetch() throws Throwable {
																					return deviceHelper.getDevelopmentEnabled();
																				}
																			});
	}

	@Override
	public String getCellId() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					public String fetch() throws Throwable {
						return deviceHelper.getSystemServiceValue();
					}
				});
	}

	@Override
	public int getDataState() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(0) {
					public Integer fetch() throws Throwable {
						return deviceHelper.getCachedManager();
					}
				});
	}

	@Override
	public List<String> getOverrideList(String packageName) {
		// Returns null for every package name; nothing is fetched or cached.
		return null;
	}

	@Override
	public boolean isBoolFlag() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false) {
			public Boolean fetch() {
				return deviceHelper.isBoolFlag();
			}
		});
	}

	@Override
	public String getSystemId() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() {
				return deviceHelper.getDeviceKey();
			}
		});
	}

	@Override
	public String getPackageVersion() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			public String fetch() throws Throwable {
				return deviceHelper.getVersionTag();
			}
		});
	}

	@Override
	public String getDeviceIdentifier() {
		// Delegates without forcing, so it returns the same cached entry as getDeviceName(false).
		return getDeviceName(false);
	}

	@Override
	public String getDefaultNetworkOperator() {
		return getNetworkOperator(false);
	}

	@Override
	public long getBootTime() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Long>(0L) {
			@Override
			public Long fetch() throws Throwable {
				return deviceHelper.getBootTime();
			}
		});
	}

	@Override
	public String[] getSupportedAbi() {
		// On each hit the stored array itself is returned, so element changes made by one caller
		// are seen by the next.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String[]>(null) {

			@Override
			public String[] fetch() throws Throwable {
				return deviceHelper.getSupportedAbis();
			}

		});
	}

	@Override
	public String getDefaultImei() {
		return getImei(false);
	}

	@Override
	public String getDefaultSerialNumber() {
		return getSerialNumber(false);
	}

	@Override
	public String getDefaultOsVersion() {
		return getOsVersion(false);
	}

	@Override
	public String getDefaultModel() {
		return getModel(false);
	}

	@Override
	public String getSubscriberId() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getSubscriberId();
			}
		});
	}

	@Override
	public HashMap<String, Object> getRuntimeInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(null) {
			@Override
			public HashMap<String, Object> fetch() throws Throwable {
				return deviceHelper.getRuntimeInfo();
			}
		});
	}

	@Override
	public String getMacAddress() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null,
																180000L) {
					@Override
					public String fetch() throws Throwable {
						try {
							// Interfaces and their addresses come from the IdentifierManager
							// provider, looked up with the current context at each step.
							Enumeration<NetworkInterface> enumeration = IdentifierManager.getInstance(
								getContext(DeviceInfoCache.this)).getProvider().getNetworkInterfaces();
							NetworkInterface networkInterface = null;
							InetAddress inetAddress = null;
							Enumeration<InetAddress> addrs;
							while (enumeration.hasMoreElements()) {
								networkInterface = enumeration.nextElement();
								addrs = IdentifierManager.getInstance(getContext(DeviceInfoCache.this))
									.getProvider()
									.getInetAddresses(networkInterface);
								while (addrs.hasMoreElements()) {
									inetAddress = addrs.nextElement();
									if (!inetAddress.isLoopbackAddress()
										&& (inetAddress instanceof Inet4Address)) {
										return inetAddress.getHostAddress();
									}
								}
							}
						} catch (Throwable t) {
							// This catch is inside fetch, so a failure returns null normally
							// instead of reaching fetchWithCache's catch. It counts as the single
							// allowed attempt, and since null sets no deadline, later calls return
							// null for the life of this object.
							MobLog.getInstance().w(t);
						}
						// Reached with null when no interface has a non-loopback IPv4 address,
						// with the same effect on later calls as a failure.
						return null;
					}
				});
	}

	@Override
	public ArrayList<HashMap<String, String>> getAppInfoList() {
		// Non-forced load of the unfiltered list; it shares the entry that the filtered getters
		// read through fetchAppInfoList.
		return loadAppInfoList(false);
	}

	@Override
	public String getHardwareId() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getFingerprint();
			}
		});
	}

	@Override
	public String getFirmwareVersion() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					@Override
					public String fetch() throws Throwable {
						return deviceHelper.getRadioVersion();
					}
				});
	}

	@Override
	public String getBoardName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getBoardName();
			}
		});
	}

	@Override
	public HashMap<String, Object> getDeviceExtras() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(null) {
			@Override
			public HashMap<String, Object> fetch() throws Throwable {
				return deviceHelper.getDeviceExtras();
			}
		});
	}

	@Override
	public ArrayList<HashMap<String, Object>> getDeviceExtraList() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<ArrayList<HashMap<String, Object>>>(null) {
			@Override
			public ArrayList<HashMap<String, Object>> fetch() throws Throwable {
				return deviceHelper.getDeviceExtraList();
			}
		});
	}

	@Override
	public String getDeviceTag() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getDeviceTag();
			}
		});
	}

	@Override
	public String getDeviceCode() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getDeviceCode();
			}
		});
	}

	@Override
	public String getProductName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getProductName();
			}
		});
	}

	@Override
	public String getHardwareName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getHardwareName();
			}
		});
	}

	@Override
	public int getDeviceLevel() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Integer>(-1) {
			@Override
			public Integer fetch() throws Throwable {
				return deviceHelper.getDeviceLevel();
			}
		});
	}

	@Override
	public String getDeviceFlavor() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getDeviceFlavor();
			}
		});
	}

	@Override
	public boolean isFeatureSupported() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Boolean>(false) {
			@Override
			public Boolean fetch() throws Throwable {
				return deviceHelper.isFeatureSupported();
			}
		});
	}

	@Override
	public String getFeatureInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getFeatureInfo();
			}
		});
	}

	@Override
	public boolean isStateEnabled() {
		// Not cached; each call reads MobStateManager.
		return MobStateManager.isEnabled();
	}

	@Override
	public Object getServiceObject() {
		// Calls the static DeviceInfo method, not the instance helper. The first non-null object
		// is kept for the life of this cache.
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<Object>(null) {
			@Override
			public Object fetch() throws Throwable {
				return DeviceInfo.getServiceObject();
			}
		});
	}

	@Override
	public Context getAppContext() {
		return fetchWithCache(null, new CachedFetch<Context>(null) {
			@Override
			public Context fetch() throws Throwable {
				// The key is null, so this runs on every call, and a stored context takes priority
				// once set.
				if (getContext(DeviceInfoCache.this) != null) {
					return getContext(DeviceInfoCache.this);
				}
				// A search runs only when no context is held. A context it finds is saved, so
				// later IdentifierManager lookups in other getters use it too.
				Context appContext = DeviceInfo.findAppContext();
				if (appContext != null) {
					setContext(DeviceInfoCache.this, appContext);
				}
				return appContext;
			}
		});
	}

	@Override
	public String getPrimaryProfile() {
		return deviceHelper.getPrimaryProfile();
	}

	@Override
	public String getSecondaryProfile() {
		return deviceHelper.getSecondaryProfile();
	}

	@Override
	public String getScreenInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getScreenInfo();
			}
		});
	}

	@Override
	public String getInputInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getInputInfo();
			}
		});
	}

	@Override
	public String getStorageInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getStorageInfo();
			}
		});
	}

	@Override
	public String getMemoryInfoText() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getMemoryInfoText();
			}
		});
	}

	@Override
	public String getSensorInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getSensorInfo();
			}
		});
	}

	@Override
	public String getCameraInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getCameraInfo();
			}
		});
	}

	@Override
	public String getAudioInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getAudioInfo();
			}
		});
	}

	@Override
	public String getDisplayInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getDisplayInfo();
			}
		});
	}

	@Override
	public String getBatteryInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getBatteryInfo();
			}
		});
	}

	@Override
	public String getOptionalValue() {
		return null;
	}

	@Override
	public String getOptionalTag() {
		return null;
	}

	@Override
	public String getOptionalName() {
		return null;
	}

	@Override
	public HashMap<String, Object> getSystemSnapshot() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<HashMap<String, Object>>(null) {
			@Override
			public HashMap<String, Object> fetch() throws Throwable {
				return deviceHelper.getSystemSnapshot();
			}
		});
	}

	@Override
	public String getOsName() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getOsName();
			}
		});

	}

	@Override
	public String getNetworkState() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getNetworkState();
			}
		});
	}

	@Override
	public String getUserAgentString() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					@Override
					public String fetch() throws Throwable {
						// The user agent is built from the current context and kept without expiry
						// once non-null.
						return com.mob.commons.identity.IdentityUtils.getUserAgent(getContext(DeviceInfoCache.this));
					}
				});
	}

	@Override
	public String getInstallerPackage() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}),
																new CachedFetch<String>(null) {
					@Override
					public String fetch() throws Throwable {
						return deviceHelper.getDeviceSerial();
					}
				});
	}

	@Override
	public String getCpuInfo() {
		return fetchWithCache(StringDecoder.decode(new byte[] {}, new byte[] {}), new CachedFetch<String>(null) {
			@Override
			public String fetch() throws Throwable {
				return deviceHelper.getCpuInfo();
			}
		});
	}

}
