/*
 * Registers the device with the push backend and sends the SDK's HTTP requests. A static
 * initializer resolves the base URL, draws a random key and installs a Starter. After the
 * notification check, that Starter builds the registration parameters and posts them. It then
 * stores the returned registration id and token, applies server settings and notifies listeners.
 * ensureRegistered keeps the registration response in cachedInfo and reuses it unless a refresh is
 * asked for. Request helpers add the device id, reject blocked or forbidden calls, and on some
 * server codes either re-register and resend or block later requests.
 */
package com.mob.pushsdk.error;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobCommunicator;
import com.mob.MobSDK;
import com.mob.commons.MOBPUSH;
import com.mob.commons.DeviceIdManager;
import com.mob.guard.MobGuard;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.config.ConfigManager;
import com.mob.pushsdk.core.listener.CommonListener;
import com.mob.pushsdk.core.listener.PushEventListener;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.notification.DeviceChecker;
import com.mob.pushsdk.plugins.PluginManager2;
import com.mob.pushsdk.plugins.PushPlugin;
import com.mob.pushsdk.plugins.check.ClassChecker;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import strings.StringDecoder;

/**
 * All state is static, so every caller in the process shares one registration cache, base URL,
 * blocked flag and pair of listener sets.
 */
public class PushRegister {

	/**
	 * elapsedRealtime of the last failed registration. A forced refresh clears the cache only when
	 * more than 20000 ms have passed since this time. Because it starts at 0, any refresh after 20
	 * s of uptime clears the cache until a failure is recorded.
	 */
	private static long lastUpdateTime = 0;
	/**
	 * Filled lazily by getDeviceId under deviceIdLock.
	 */
	private static String deviceId;
	/**
	 * Created once by getCommunicator; every request except requestSync's URL check goes through
	 * this instance.
	 */
	private static MobCommunicator communicator;
	/**
	 * Rewritten by resolveBaseUrl before each request; doRequest appends the api name to it.
	 */
	public static String baseUrl;
	public static final Hashon hashon = new Hashon();
	private static final Object deviceIdLock = new Object();
	private static final Object registerLock = new Object();
	public static Starter registrar;
	private static final Object spareLock = new Object();
	/**
	 * Set when the server answers with code 4310, 4311 or 4312. While it is true, requestInternal
	 * fails each request at once; only a successful doRequest sets it back to false.
	 */
	private static boolean requestBlocked = false;
	/**
	 * Last registration response map, or null when none is held or the last attempt gave null.
	 * registerDevice treats a non-empty map as success.
	 */
	private static HashMap<String, Object> cachedInfo;
	/**
	 * Guard id that registration sends when the core-class check passes; refreshOnTagChange
	 * compares against it.
	 */
	private static volatile String pushTag;
	/**
	 * Common listeners receive server info maps, plus the network errors from registration; the
	 * add methods synchronize on the set itself.
	 */
	public static volatile Set<CommonListener> commonListeners = new HashSet<>();
	public static volatile Set<PushEventListener> pushListeners = new HashSet<>();

	static {
		// Runs once at class load: it resolves the base URL, draws the per-process random key sent
		// at registration, and installs the default registrar. Callers may replace the registrar
		// through the public field.
		resolveBaseUrl(StringDecoder.decode(new byte[]{},
											new byte[]{}));
		randomKey = generateRandomKey();
		registrar = new Starter() {
			@Override
			public void start(final MobPushCallback<HashMap<String, Object>> callback) {
				try {
					// Parameters are built only inside the notification-check callback, so the
					// enabled state is known first; a throw from the check itself reports null to
					// the caller.
					DeviceInfo.getInstance().checkNotificationEnabled(new MobPushCallback() {
						public void onNotificationChecked(Boolean enabled) {
							try {
								// 基本设备参数
								final HashMap<String, Object> params = buildBaseParams();
								// Sends the process random key as text, decoded with the charset
								// named by the second argument.
								params.put(StringDecoder.decode(new byte[]{},
																new byte[]{}),
										   new String(getRandomKey(), StringDecoder.decode(new byte[]{},
																						   new byte[]{})));
								params.put(StringDecoder.decode(new byte[]{},
																new byte[]{}), DH.SyncMtd.getPackageName());
								// Registration id saved by an earlier registration. It is also
								// passed as the old id to notifyPushEvent once the new id arrives.
								final String registrationId = PushPreferences.getRegistrationId();
								if (!TextUtils.isEmpty(registrationId)) {
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), registrationId);
								}

								PushPlugin plugin = PluginManager2.getInstance().getPlugin();
								String alias = PushPreferences.getUserAlias();
								// Exactly one value fills this field: the user alias if set,
								// otherwise the vendor plugin's name, otherwise a fixed default.
								// Both names are lower-cased with Locale.ROOT, so the device
								// locale cannot change them.
								if (!TextUtils.isEmpty(alias)) {
									PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{},
																						new byte[]{}) + alias);
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), alias.toLowerCase(Locale.ROOT));
								} else if (plugin != null) {
									//没有设置alias的时候，如果接入了厂商插件sdk，则取到厂商的名称
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), plugin.getName().toLowerCase(Locale.ROOT));
								} else {
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), StringDecoder.decode(new byte[]{},
																										new byte[]{}));
								}
								// The flag is 1 only when the check returned true and loadBoolFlag
								// is false; a null result, false, or a set preference all give 0.
								if (ObjectUtils.isNotNull(enabled) && enabled && !PushPreferences.loadBoolFlag()) {
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), 1);
								} else {
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), 0);
								}
								String appSecret = PushPreferences.getAppSecret();
								// By precedence this reads as alias set OR (plugin present AND
								// secret non-empty). For example, with an alias set and an empty
								// secret, the secret field is still sent, and the changed flag is
								// 1 whenever the stored app key differs from that secret.
								if (!TextUtils.isEmpty(alias) || plugin != null && !TextUtils.isEmpty(appSecret)) {
									PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{},
																						new byte[]{}) + appSecret);
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), appSecret);
									boolean changed = !TextUtils.equals(appSecret, PushPreferences.getAppKey());
									params.put(StringDecoder.decode(new byte[]{},
																	new byte[]{}), changed ? 1 : 0);
								}

								// The guard-id lookup has its own try, so a failure there only
								// logs and registration goes on without the tag.
								try {
									if (ClassChecker.checkCoreClasses()) {
										String guardId = MobGuard.getGuardId();
										setPushTag(guardId);
										ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																								new byte[]{}) + getPushTag(),
																		   new Object[0]);
										if (!TextUtils.isEmpty(getPushTag())) {
											params.put(StringDecoder.decode(new byte[]{},
																			new byte[]{}), getPushTag());
										}
									}
								} catch (Throwable t) {
									ErrorLogger.getInstance().logError(t);
								}

								params.put(StringDecoder.decode(new byte[]{},
																new byte[]{}), StringDecoder.decode(new byte[]{},
																									new byte[]{}));
								params.put(StringDecoder.decode(new byte[]{},
																new byte[]{}), DH.SyncMtd.getBrand());
								params.put(StringDecoder.decode(new byte[]{},
																new byte[]{}), DH.SyncMtd.getModel());
								// postWithDeviceId adds the device id and sends with sync false
								// through requestInternal; the outcome arrives through this
								// ErrorHandler.
								postWithDeviceId(StringDecoder.decode(new byte[]{},
																	  new byte[]{}),
												 StringDecoder.decode(new byte[]{},
																	  new byte[]{}), params, new ErrorHandler() {
									@Override
									public void onResult(Object resp) {
										super.onResult(resp);
										if (resp != null) {
											try {
												PushManager.getInstance().addLog(1, StringDecoder.decode(new byte[]{},
																										 new byte[]{}));
												//解析注册后返回的结果
												HashMap<String, Object> map = (HashMap<String, Object>) resp;
												String registrationId2 = (String) map.get(StringDecoder.decode(new byte[]{},
																											   new byte[]{}));
												notifyPushEvent(registrationId, registrationId2);
												String token = (String) map.get(StringDecoder.decode(new byte[]{},
																									 new byte[]{}));

												ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																										new byte[]{})
																				   + registrationId2 + StringDecoder.decode(new byte[]{},
																															new byte[]{}) + token,
																				   new Object[0]);
												// Only a non-empty new id overwrites the stored one.
												// The secret sent in the request, when non-null, is
												// kept as the push token.
												if (!TextUtils.isEmpty(registrationId2)) {
													PushPreferences.setRegistrationId(registrationId2);
												}

												if (appSecret != null) {
													PushPreferences.setPushToken(appSecret);
												}

												// Optional config fields are applied before the info
												// map is built and dispatched.
												applyConfig(map);
												HashMap<String, Object> info = new HashMap<String, Object>();
												if (map.containsKey(StringDecoder.decode(new byte[]{},
																						 new byte[]{}))) {
													// Up to three numeric fields are copied, each forced
													// to long with 0 as the fallback. Keys that are
													// absent are left out of info rather than set to 0.
													info.put(StringDecoder.decode(new byte[]{},
																				  new byte[]{}), ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{},
																																				  new byte[]{})), 0l));
												}
												if (map.containsKey(StringDecoder.decode(new byte[]{},
																						 new byte[]{}))) {
													info.put(StringDecoder.decode(new byte[]{},
																				  new byte[]{}), ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{},
																																				  new byte[]{})), 0l));
												}
												if (map.containsKey(StringDecoder.decode(new byte[]{},
																						 new byte[]{}))) {
													info.put(StringDecoder.decode(new byte[]{},
																				  new byte[]{}), ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{},
																																				  new byte[]{})), 0l));
												}

												{
													Object reportValue = map.get(StringDecoder.decode(new byte[]{},
																									  new byte[]{}));
													if (reportValue != null) {
														boolean reportEnabled = (Boolean) reportValue;
														PushManager.getInstance().report(reportEnabled);
													}
												}
												// Each boolean flag has its own try, so a wrongly
												// typed value only logs and the rest of the handling
												// continues.
												try {
													Object valObj = map.get(StringDecoder.decode(new byte[]{},
																								 new byte[]{}));
													if (ObjectUtils.isNotNull(valObj)) {
														PushPreferences.setFirstInstall((boolean) valObj);
													}
												} catch (Throwable t) {
													ErrorLogger.getInstance().logDebug(t);
												}
												try {
													Object valObj = map.get(StringDecoder.decode(new byte[]{},
																								 new byte[]{}));
													if (ObjectUtils.isNotNull(valObj)) {
														PushPreferences.setVibrateEnabled((boolean) valObj);
													}
												} catch (Throwable t) {
													ErrorLogger.getInstance().logDebug(t);
												}
												//分发信息
												dispatchInfo(info);

												// Listeners receive info before the caller's
												// callback gets the full response map.
												if (ObjectUtils.isNotNull(callback)) {
													callback.onCallback(map);
												}
											} catch (Throwable t) {
												ErrorLogger.getInstance().logInfo(1004);
												ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																										new byte[]{}) + t,
																				   new Object[0]);
												if (ObjectUtils.isNotNull(callback)) {
													callback.onCallback(null);
												}
											}
										}
									}

									@Override
									public void reportError(int resCode, Throwable t) {
										try {
											// Every failure calls back with null. Only network
											// errors and unknown hosts are also passed on to the
											// common listeners, together with the result code.
											ErrorLogger.getInstance().logInfo(1004);
											ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{},
																								   new byte[]{}) + resCode
																			  + StringDecoder.decode(new byte[]{},
																									 new byte[]{}) + t);
											if (ObjectUtils.isNotNull(callback)) {
												callback.onCallback(null);
											}

											if ((t instanceof MobCommunicator.NetworkError) || (t instanceof UnknownHostException)) {
												if (ListUtils.isEmpty(commonListeners)) {
													return;
												}
												try {
													for (CommonListener listener : commonListeners) {
														if (ObjectUtils.isNotNull(listener)) {
															listener.onError(resCode, t);
														}
													}
												} catch (Throwable th) {
													ErrorLogger.getInstance().logDebug(th);
												}
											}
										} catch (Throwable t2) {
											ErrorLogger.getInstance().logError(t2);
										}
									}
								});
							} catch (Throwable t) {
								ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																						new byte[]{}) + t,
																   new Object[0]);
								if (ObjectUtils.isNotNull(callback)) {
									callback.onCallback(null);
								}
							}
						}


						@Override
						public void onCallback(Object data) {
							onNotificationChecked((Boolean) data);
						}
					});

				} catch (Throwable t) {
					// Reached when the notification check itself throws; the caller still gets a
					// null result.
					ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																			new byte[]{}) + t,
													   new Object[0]);
					if (ObjectUtils.isNotNull(callback)) {
						callback.onCallback(null);
					}
				}
			}
		};
	}

	/**
	 * Pluggable registration step. registerDevice stores whatever map start reports as cachedInfo,
	 * and treats null as failure.
	 */
	public interface Starter {
		void start(MobPushCallback<HashMap<String, Object>> callback);
	}

	public static void dispatchInfo(Map<String, Object> info) {
		notifyCommonListeners(info);
	}

	public static HashMap getCachedInfo() {
		return cachedInfo;
	}

	/**
	 * Returns the value just stored, so the call can be used inline.
	 */
	public static HashMap setCachedInfo(HashMap info) {
		cachedInfo = info;
		return cachedInfo;
	}



	public static long setLastUpdateTime(long lastUpdateTime) {
		PushRegister.lastUpdateTime = lastUpdateTime;
		return PushRegister.lastUpdateTime;
	}


	public static String getPushTag() {
		return pushTag;
	}

	public static String setPushTag(String pushTag) {
		PushRegister.pushTag = pushTag;
		return PushRegister.pushTag;
	}



	/**
	 * Work is skipped only when a non-empty tag is already held and equals newTag. An empty or
	 * null current tag always triggers a forced re-registration on a background task, unless the
	 * SDK reports itself forbidden.
	 */
	public static void refreshOnTagChange(String newTag) {
		// 当数据未曾改变刷新时，不执行刷新
		if (!TextUtils.isEmpty(pushTag) && pushTag.equals(newTag)) {
			return;
		}
		TaskRunner.runAsync(new TaskRunner.Task() {
			@Override
			public void run() {
				if (!MobSDK.isForb()) {
					ensureRegistered(true, null);
				} else {
					ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																			new byte[]{}),
													   new Object[0]);
				}
			}
		});

	}


	/**
	 * Forces re-registration on the calling thread, which may sleep up to 3000 ms in
	 * registerDevice while it waits for the secret.
	 */
	public static void refresh() {
		ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																new byte[]{}),
										   new Object[0]);
		ensureRegistered(true, null);
	}


	/**
	 * 16 ASCII hex characters drawn once at class load, or the fallback text's bytes when
	 * generation fails.
	 */
	private static final byte[] randomKey;

	public static byte[] getRandomKey() {
		return randomKey;
	}

	/**
	 * 设备唯一ID
	 */
	public static String getDeviceId() {
		// Access is serialized, so DeviceIdManager is asked only until it returns a non-null id; a
		// null result means it is asked again on the next call.
		synchronized (deviceIdLock) {
			if (deviceId == null) {
				deviceId = DeviceIdManager.getDuid(new MOBPUSH());
			}
		}
		return deviceId;
	}

	/**
	 * 获取请求实例对象
	 */
	public static synchronized MobCommunicator getCommunicator() {
		// Creates the single communicator lazily; the method lock stops two threads from each
		// creating one.
		if (communicator == null) {
			communicator = new MobCommunicator(1024,
											   StringDecoder.decode(new byte[]{},
																	new byte[]{}),
											   StringDecoder.decode(new byte[]{},
																	new byte[]{}));
		}
		return communicator;
	}

	/**
	 * 初始化连接的路由
	 */
	private static void resolveBaseUrl(String url) {
		// Push mode 1 selects the development default host; any other mode uses the production
		// one.
		int pushMode = PushPreferences.getPushMode();
		boolean isDevelopMode = pushMode == 1;
		String defaultHost;
		if (isDevelopMode) {
			defaultHost = StringDecoder.decode(new byte[]{},
											   new byte[]{});
		} else {
			defaultHost = StringDecoder.decode(new byte[]{},
											   new byte[]{});
		}
		try {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																	new byte[]{}) + PushPreferences.getPushMode(),
											   new Object[0]);
			try {
				// The lookup key starts as one host name, switches to another when the api path
				// contains a marker, and gets a suffix in development mode. The mode's default
				// host is passed to syncGetBSDM as its fallback.
				String host = StringDecoder.decode(new byte[]{},
												   new byte[]{}), path = url;
				if (path.contains(StringDecoder.decode(new byte[]{},
													   new byte[]{}))) {
					host = StringDecoder.decode(new byte[]{},
												new byte[]{});
				}
				if (isDevelopMode) {
					host += StringDecoder.decode(new byte[]{},
												 new byte[]{});
				}
				defaultHost = MobSDK.syncGetBSDM(StringDecoder.decode(new byte[]{},
																	  new byte[]{}), host, defaultHost, true);
			} catch (Throwable e) {
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																		new byte[]{}) + e.getMessage(),
												   new Object[0]);
			}
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																	new byte[]{}) + defaultHost, new Object[0]);
			//修正地址
			baseUrl = MobSDK.checkRequestUrl(defaultHost + "");
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																	new byte[]{}) + baseUrl, new Object[0]);
		} catch (Throwable t) {
			// If anything above throws, baseUrl is built from the prefix and the chosen host
			// without going through checkRequestUrl.
			ErrorLogger.getInstance().logError(t);
			baseUrl = StringDecoder.decode(new byte[]{},
										   new byte[]{}) + defaultHost;
		}
	}

	/**
	 * 当获取到返回参数时,进行一些基本处理
	 */
	private static void applyServerConfig(Map<String, Object> resp) {
		// Returns at once for a null or empty map. Each of the two optional fields is forced to
		// int with a default of 1 and applied in its own try, so one bad value does not skip the
		// other.
		if (ListUtils.isEmpty(resp)) {
			return;
		}
		try {
			if (resp.containsKey(StringDecoder.decode(new byte[]{},
													  new byte[]{}))) {
				try {
					int value = ResHelper.forceCast(resp.get(StringDecoder.decode(new byte[]{},
																				  new byte[]{})), 1);
					ConfigManager.getInstance().update(value);
				} catch (Throwable t) {
					ErrorLogger.getInstance().logDebug(t);
				}
			}
			if (resp.containsKey(StringDecoder.decode(new byte[]{},
													  new byte[]{}))) {
				try {
					int temp = ResHelper.forceCast(resp.get(StringDecoder.decode(new byte[]{},
																				 new byte[]{})), 1);
					DeviceChecker.setLimit(temp);
				} catch (Throwable t) {
					ErrorLogger.getInstance().logDebug(t);
				}
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	/**
	 * 生成16位ASCII key
	 */
	public static byte[] generateRandomKey() {
		// writeLong yields 8 bytes, which hex-encode to 16 characters, so the length check
		// normally passes; any other length uses the fallback bytes instead.
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		Random r = new SecureRandom();
		try {
			dos.writeLong(r.nextLong());
			String key = Data.byteToHex(baos.toByteArray());
			if (key.length() == 16) {
				result = key.getBytes();
			} else {
				result = StringDecoder.decode(new byte[]{},
											  new byte[]{}).getBytes();
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
			result = StringDecoder.decode(new byte[]{},
										  new byte[]{}).getBytes();
		} finally {
			try {
				// Closing the data stream in finally also closes the byte stream it wraps,
				// whichever branch ran.
				dos.close();
			} catch (Throwable e) {
				ErrorLogger.getInstance().logDebug(e);
			}
		}
		return result;
	}

	public static void registerDevice(final MobPushCallback<Boolean> callback) {
		ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																new byte[]{}),
										   new Object[0]);
		String secret = PushPreferences.getAppSecret();
		// When a vendor plugin is present and no secret is stored yet, preferences are polled
		// every 500 ms. (int) 3000L / 500 gives 6 tries, so at most about 3 s of sleep before
		// registering anyway.
		if (PluginManager2.getInstance().getPlugin() != null && TextUtils.isEmpty(secret)) {
			int maxCount = (int) 3000L / 500;
			while (TextUtils.isEmpty(secret) && maxCount > 0) {
				maxCount--;
				try {
					Thread.sleep(500);
				} catch (Throwable t) {
					ErrorLogger.getInstance().logError(t);
				}
				secret = PushPreferences.getAppSecret();
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
																		new byte[]{}) + secret
												   + StringDecoder.decode(new byte[]{},
																		  new byte[]{}) + maxCount, new Object[0]);
			}
		}
		// The registrar's result replaces cachedInfo even when it is null; success means a
		// non-null, non-empty map.
		registrar.start(new MobPushCallback<HashMap<String, Object>>() {
			public void onCallback(HashMap<String, Object> data) {
				setCachedInfo(data);
				if (ObjectUtils.isNotNull(callback)) {
					callback.onCallback(cachedInfo != null && !cachedInfo.isEmpty());
				}
			}
		});
	}


	/**
	 * 确保注册完成，
	 * 当需要刷新的时候，刷新数据
	 */
	public static void ensureRegistered(final boolean refresh, MobPushCallback<HashMap<String, Object>> callback) {
		// The cache check and the start of registration run under registerLock, so concurrent
		// callers go through them one at a time. The lock is also held during registerDevice's
		// polling.
		synchronized (registerLock) {
			// A refresh clears the cache only after more than 20000 ms since lastUpdateTime. For
			// example, a last failure at 100000 ms and a refresh at 110000 ms gives 10000, so the
			// cache is kept.
			if (refresh && SystemClock.elapsedRealtime() - lastUpdateTime > 20000) {
				cachedInfo = null;
			}
			if (cachedInfo == null) {
				registerDevice(new MobPushCallback<Boolean>() {
					public void onCallback(Boolean success) {
						// Only a failed attempt (null or false) records the time, which then holds
						// back cache clearing on refresh for 20 s.
						if (!ObjectUtils.isNotNull(success) || !success) {
							setLastUpdateTime(SystemClock.elapsedRealtime());
						}
						if (ObjectUtils.isNotNull(callback)) {
							callback.onCallback(cachedInfo);
						}
					}
				});
			} else {
				// On a cache hit, the callback runs at once with the held map.
				if (ObjectUtils.isNotNull(callback)) {
					callback.onCallback(cachedInfo);
				}
			}
		}
	}

	/**
	 * 注册事件（MobPush注册成功后，将getRegistrationID）
	 *
	 * @param oldToken   旧的registrationID
	 * @param newToken   新的registrationID
	 */
	public static void notifyPushEvent(String oldToken, String newToken) {
		notifyPushListeners(oldToken, newToken);
	}

	/**
	 * put replaces any device id the caller already set under that field.
	 */
	public static void postWithDeviceId(String routUrl, String apiName, final HashMap<String, Object> params, final ErrorHandler h) {
		params.put(StringDecoder.decode(new byte[]{},
										new byte[]{}), getDeviceId());
		requestInternal(routUrl, params, apiName, false, h);
	}

	/**
	 * An empty api name falls back to a default path. Resolving again here means the returned URL
	 * reflects the current push mode.
	 */
	public static String getRequestUrl(String apiName) {
		if (TextUtils.isEmpty(apiName)) {
			apiName = StringDecoder.decode(new byte[]{},
										   new byte[]{});
		}
		resolveBaseUrl(apiName);
		return baseUrl + apiName;
	}

	/**
	 * 请求,不携带反馈设备数据
	 */
	public static void postRequest(final String routUrl, final HashMap<String, Object> params, final String apiName, final boolean sync, final ErrorHandler h) {
		requestInternal(routUrl, params, apiName, sync, h);
	}

	/**
	 * 某些请求数携带设备反馈数据
	 */
	public static void requestWithDeviceInfo(final String routUrl, final String apiName, final HashMap<String, Object> params, final ErrorHandler h) {
		// Waits for a held or fresh registration before posting. The device id is added and the
		// post is made even when registration produced null.
		ensureRegistered(false, new MobPushCallback<HashMap<String, Object>>() {
			public void onCallback(HashMap<String, Object> data) {
				params.put(StringDecoder.decode(new byte[]{},
												new byte[]{}), getDeviceId());
				postRequest(routUrl, params, apiName, false, h);
			}
		});
	}


	/**
	 * Checks run in order: the block flag, then the forbidden state, then the key field; each
	 * rejection goes to h.handleError instead of a request.
	 */
	private static void requestInternal(String routUrl, HashMap<String, Object> body, String apiName, boolean sync, ErrorHandler h) {
		if (requestBlocked) {
			if (ObjectUtils.isNotNull(h)) {
				h.handleError(new Throwable(StringDecoder.decode(new byte[]{},
																 new byte[]{})));
			}
			return;
		}

		if (MobSDK.isForb()) {
			if (ObjectUtils.isNotNull(h)) {
				h.handleError(new Throwable(StringDecoder.decode(new byte[]{},
																 new byte[]{})));
			}
			return;
		}

		// The checked field must be a string longer than 4 characters. A missing field becomes ""
		// and is rejected, as is a 4-character value, while 5 characters pass.
		String keyValue = body.get(StringDecoder.decode(new byte[]{},
														new byte[]{})) != null
						  ? (String) body.get(StringDecoder.decode(new byte[]{},
																   new byte[]{}))
						  : "";
		if (keyValue == null || keyValue.length() <= 4) {
			PushLogger.getInstance().error(StringDecoder.decode(new byte[]{},
																new byte[]{}) + keyValue);
			if (ObjectUtils.isNotNull(h)) {
				h.handleError(new Throwable(StringDecoder.decode(new byte[]{},
																 new byte[]{}) + keyValue));
				return;
			}
		}
		// baseUrl is refreshed for this api before doRequest reads it.
		resolveBaseUrl(apiName);
		try {
			doRequest(routUrl, apiName, body, sync, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}

	}

	private static void doRequest(String routUrl, String apiName, final HashMap<String, Object> params, final boolean sync, final ErrorHandler h) {
		String url = baseUrl + apiName;
		try {
			Object res = getCommunicator().requestSynchronized(params, url, sync);

			// Any successful call clears the block flag.
			if (requestBlocked) {//请求成功
				requestBlocked = false;
			}

			if (ObjectUtils.isNotNull(h)) {
				h.handleResult(res);
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																	new byte[]{}) + url
											   + StringDecoder.decode(new byte[]{},
																	  new byte[]{}) + t, new Object[0]);
			// The NetworkError's message is parsed as JSON, and missing codes default to -1. The
			// special handling below applies only when a status code is present.
			if (t instanceof MobCommunicator.NetworkError) {
				HashMap<String, Object> map = hashon.fromJson(t.getMessage());
				int statusCode = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{},
																				  new byte[]{})), -1);
				int responseCode = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{},
																					new byte[]{})), -1);

				if (statusCode != -1) {
					// On 4006 or 4007, a re-registration is forced, and when it calls back the
					// same params are resent through postRequest. The resend therefore passes the
					// block, forbidden and key checks again, and this error is not reported to h.
					if (responseCode == 4006 || responseCode == 4007) {
						ensureRegistered(true, new MobPushCallback<HashMap<String, Object>>() {
							public void onCallback(HashMap<String, Object> data) {
								postRequest(routUrl, params, apiName, false, h);
							}
						});
						return;
					} else if (responseCode == 4312 || responseCode == 4310 || responseCode == 4311) {
						requestBlocked = true;
						if (ObjectUtils.isNotNull(h)) {
							h.handleError(t);
						}
						return;
					}
				}
			}
			if (ObjectUtils.isNotNull(h)) {
				h.handleError(t);
			}
		}
	}

	/**
	 * Skips the block flag and the key check. A failure comes back as the returned Throwable
	 * instead of being thrown, so callers must check the result's type.
	 */
	public static Object requestSync(HashMap<String, Object> params, String url) {
		if (MobSDK.isForb()) {
			return new Throwable(StringDecoder.decode(new byte[]{},
													  new byte[]{}));
		}
		try {
			url = MobSDK.checkRequestUrl(url);
			return getCommunicator().requestSynchronized(params, url, false);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{},
																	new byte[]{}) + url
											   + StringDecoder.decode(new byte[]{},
																	  new byte[]{}) + t,
											   new Object[0]);
			return t;
		}
	}

	/**
	 * Null is ignored, the set drops duplicates, and errors are only logged.
	 */
	public static void addCommonListener(CommonListener listener) {
		try {
			if (ObjectUtils.isNull(listener)) {
				return;
			}
			synchronized (commonListeners) {
				commonListeners.add(listener);
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	/**
	 * 添加推送事件监听器
	 */
	public static void addPushListener(PushEventListener l) {
		try {
			if (ObjectUtils.isNull(l)) {
				return;
			}
			synchronized (pushListeners) {
				pushListeners.add(l);
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	/**
	 * The try wraps the whole loop, so one listener throwing stops delivery to the listeners after
	 * it.
	 */
	private static void notifyCommonListeners(Map<String, Object> info) {
		if (ListUtils.isEmpty(commonListeners)) {
			return;
		}
		try {
			// 通用监听器
			for (CommonListener l : commonListeners) {
				if (ObjectUtils.isNotNull(l)) {
					l.onInfo(info);
				}
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	/**
	 * Iterates under the set's lock, so addPushListener waits until every listener has been told.
	 */
	private static void notifyPushListeners(String oldToken, String newToken) {
		if (ListUtils.isEmpty(pushListeners)) {
			return;
		}
		try {
			synchronized (pushListeners) {
				for (PushEventListener l : pushListeners) {
					if (ObjectUtils.isNotNull(l)) {
						l.onPushEvent(oldToken, newToken);
					}
				}
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	public static void applyConfig(Map<String, Object> info) {
		applyServerConfig(info);
	}

	/**
	 * 包装基础数据
	 */
	public static HashMap<String, Object> buildBaseParams() {
		// Fields shared by every registration request: app key, app and OS versions, package, SDK
		// version, device id, two constant 1 flags, and the stored registration id when one
		// exists.
		HashMap<String, Object> baseInfo = new HashMap<String, Object>();
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), MobSDK.getAppkey());
		String appVersion = DH.SyncMtd.getAppVersionName();
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), appVersion);
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), DH.SyncMtd.getOSVersionName());
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), DH.SyncMtd.getOSVersionInt());
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), MobSDK.getContext().getPackageName());
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), MobPush.SDK_VERSION_CODE);

		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), getDeviceId());
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), 1);
		baseInfo.put(StringDecoder.decode(new byte[]{},
										  new byte[]{}), 1);
		String registrationId = PushPreferences.getRegistrationId();
		if (!TextUtils.isEmpty(registrationId)) {
			baseInfo.put(StringDecoder.decode(new byte[]{},
											  new byte[]{}), registrationId);
		}
		return baseInfo;
	}


	/**
	 * Answers at once when cachedInfo holds a non-empty token. Otherwise it ensures registration
	 * without forcing and reads the cache again, and it makes no callback if the cache is still
	 * null.
	 */
	public static void getPushToken(final MobPushCallback<String> callback) {
		String pushToken = null;
		HashMap<String, Object> register = PushRegister.getCachedInfo();
		if (register != null) {
			pushToken = (String) register.get(StringDecoder.decode(new byte[]{},
																   new byte[]{}));
		}

		if (TextUtils.isEmpty(pushToken)) {
			PushRegister.ensureRegistered(false, new MobPushCallback<HashMap<String, Object>>() {
				@Override
				public void onCallback(HashMap<String, Object> data) {
					HashMap<String, Object> register = PushRegister.getCachedInfo();
					if (register != null) {
						String pushToken2 = (String) register.get(StringDecoder.decode(new byte[]{},
																					   new byte[]{}));
						if (ObjectUtils.isNotNull(callback)) {
							callback.onCallback(pushToken2);
						}
					}
				}
			});
		} else {
			if (ObjectUtils.isNotNull(callback)) {
				callback.onCallback(pushToken);
			}
		}
	}

}
