/*
 * Keeps one device identifier and a cached, encrypted profile of device readings, and reports both
 * to remote endpoints. getDeviceId takes the stored IdRecord or the cache file first, and only
 * when neither gives a usable value does a DeviceIdProvider derive an identifier from filtered
 * hardware values and a SHA-1 digest. registerProduct does its work inside the DH responder while
 * holding lock: it may refresh the identifier from a server, compares the cached profile with
 * fresh readings, rebuilds and uploads the profile when something changed or the upload window ran
 * out, records the product registration, and writes the cache back under a file lock. The cache
 * file holds JSON encrypted with AES-128, keyed by DH.SyncMtd.getModel(), and an older
 * Java-serialized map is migrated to that form when it is read.
 */
package com.mob.commons;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.commons.collect.ExtraDeviceInfo;
import com.mob.tools.MobLog;
import com.mob.tools.device.DeviceCache;
import com.mob.tools.network.NetCommunicator;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.FileLocker;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import strings.StringDecoder;

/**
 * getDeviceId and getCachedDeviceId synchronize on the instance, while registerProduct
 * synchronizes on the separate lock array, so the two paths do not exclude each other.
 */
public final class DeviceInfoManager {

	/**
	 * Identifier record as kept by SecureConfigStore and as rebuilt from a server response. The
	 * fields are set only in the constructor, and toMap and parse are the JSON form of the record.
	 */
	public static class IdRecord {
		private String deviceId;
		private long timestamp;
		private String rawInfo;
		private long ttlSeconds;
		private String infoBase64;

		public IdRecord(String deviceId, long timestamp, String rawInfo, long ttlSeconds, String infoBase64) {
			this.deviceId = deviceId;
			this.timestamp = timestamp;
			this.rawInfo = rawInfo;
			this.ttlSeconds = ttlSeconds;
			this.infoBase64 = infoBase64;
		}

		/**
		 * Returns null for an empty body or on any exception, such as malformed JSON or a field
		 * value that is not a String. Each string field becomes null when it is empty or equals a
		 * fixed sentinel, so callers only need a null or empty check.
		 */
		public static IdRecord parse(String body) {
			if (TextUtils.isEmpty(body)) {
				return null;
			}
			try {
				HashMap<String, Object> map = HashonHelper.fromJson(body);
				String deviceId = (String) map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
				if (TextUtils.isEmpty(deviceId) || TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId)) {
					deviceId = null;
				}
				String rawInfo = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (TextUtils.isEmpty(rawInfo) || TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), rawInfo)) {
					rawInfo = null;
				}
				String infoBase64 = (String) map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
				if (TextUtils.isEmpty(infoBase64) || TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), infoBase64)) {
					infoBase64 = null;
				}
				// Only a Long or an Integer from the JSON parser is accepted. A missing value or
				// any other type, for example a Double or a String, leaves 0.
				Object timestampObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				long timestamp = 0L;
				if (timestampObj != null) {
					if (timestampObj instanceof Long) {
						timestamp = (Long) timestampObj;
					} else if (timestampObj instanceof Integer) {
						timestamp = (Integer) timestampObj;
					}
				}
				// A ttl of 0, whether absent or unparsable, makes isExpiredAt report expired every
				// time.
				Object ttlObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				long ttl = 0L;
				if (ttlObj != null) {
					if (ttlObj instanceof Long) {
						ttl = (Long) ttlObj;
					} else if (ttlObj instanceof Integer) {
						ttl = (Integer) ttlObj;
					}
				}
				return new IdRecord(deviceId, timestamp, rawInfo, ttl, infoBase64);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
				return null;
			}
		}

		/**
		 * All five fields are put, nulls included, and the two numbers are boxed as Long.
		 */
		public HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<>();
			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), deviceId);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rawInfo);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttlSeconds);
			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), infoBase64);
			return map;
		}

		/**
		 * Returns null instead of throwing when serialization fails, so callers must handle a null
		 * result.
		 */
		public String toJson() {
			try {
				return HashonHelper.fromHashMap(toMap());
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
				return null;
			}
		}

		/**
		 * A ttl of 0 means the record is always expired, and every record built by requestId has
		 * ttl 0. Otherwise the record expires at requestTime plus ttl in milliseconds, inclusive.
		 * Example: requestTime 1,000,000 and ttl 60 give an expiry at 1,060,000, so the method
		 * returns true once now reaches 1,060,000.
		 */
		public boolean isExpiredAt(long requestTime) {
			if (ttlSeconds == 0) {
				return true;
			}
			return (requestTime + ttlSeconds * 1000) <= System.currentTimeMillis();
		}

		public String getDeviceId() {
			return deviceId;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public String getRawInfo() {
			return rawInfo;
		}

		public long getTtlSeconds() {
			return ttlSeconds;
		}

		public String getInfoBase64() {
			return infoBase64;
		}

	}

	/**
	 * Five filter lists used by DeviceIdProvider. A null list means the source did not supply it,
	 * and getConfigData then falls back to the default for that list.
	 */
	public static class ListConfig {
		private List<String> modelList;
		private List<String> serialList;
		private List<String> imeiList;
		private List<String> imsiList;
		private List<String> advIdList;

		// 构造方法
		public ListConfig(List<String> modelList, List<String> serialList, List<String> imeiList, List<String> imsiList, List<String> advIdList) {
			this.modelList = modelList;
			this.serialList = serialList;
			this.imeiList = imeiList;
			this.imsiList = imsiList;
			this.advIdList = advIdList;
		}

		/**
		 * 从 JSON 解析为对象
		 */
		public static ListConfig parse(String json) {
			// Each key may hold a delimited string, which goes through splitToList, or a JSON
			// list, which is taken as is by an unchecked cast, so its element types are not
			// checked. A missing key leaves the list null. Any exception discards the whole config
			// and returns null.
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			try {
				HashMap<String, Object> map = HashonHelper.fromJson(json);
				List<String> modelList = null;
				Object modelObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (modelObj != null) {
					if (modelObj instanceof String) {
						modelList = splitToList((String) modelObj);
					} else if (modelObj instanceof List) {
						modelList = (List<String>) modelObj;
					}
				}

				List<String> serialList = null;
				Object serialObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (serialObj != null) {
					if (serialObj instanceof String) {
						serialList = splitToList((String) serialObj);
					} else if (serialObj instanceof List) {
						serialList = (List<String>) serialObj;
					}
				}
				List<String> imeiList = null;
				Object imeiObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (imeiObj != null) {
					if (imeiObj instanceof String) {
						imeiList = splitToList((String) imeiObj);
					} else if (imeiObj instanceof List) {
						imeiList = (List<String>) imeiObj;
					}
				}
				List<String> imsiList = null;
				Object imsiObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (imsiObj != null) {
					if (imsiObj instanceof String) {
						imsiList = splitToList((String) imsiObj);
					} else if (imsiObj instanceof List) {
						imsiList = (List<String>) imsiObj;
					}
				}
				List<String> advIdList = null;
				Object advIdObj = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (advIdObj != null) {
					if (advIdObj instanceof String) {
						advIdList = splitToList((String) advIdObj);
					} else if (advIdObj instanceof List) {
						advIdList = (List<String>) advIdObj;
					}
				}
				return new ListConfig(modelList, serialList, imeiList, imsiList, advIdList);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
				return null;
			}

		}

		/**
		 * 转换为 Map 结构
		 */
		public HashMap<String, Object> toMap() {
			// Lists are stored as lists, so toJson writes JSON arrays, and parse reads those back
			// through its List branch.
			HashMap<String, Object> map = new HashMap<>();
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), modelList);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serialList);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imeiList);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imsiList);
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), advIdList);
			return map;

		}


		/**
		 * Never returns null. Empty input gives an empty mutable list, so a key that is present
		 * but empty overrides the default in getConfigData, because only null triggers the
		 * fallback. The delimiter is used as a regex by String.split, and trailing empty parts are
		 * dropped.
		 */
		private static List<String> splitToList(String input) {
			List<String> list = new ArrayList<>();
			try {
				if (!TextUtils.isEmpty(input)) {
					String[] arr = input.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if (arr != null && arr.length > 0) {
						list = new ArrayList<>(Arrays.asList(arr));
					}
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
			return list;

		}

		/**
		 * 转成 JSON 字符串
		 */
		public String toJson() {
			// Unlike IdRecord.toJson this has no catch, so a serialization failure reaches the
			// caller.
			HashMap<String, Object> map = toMap();
			return HashonHelper.fromHashMap(map);
		}

		public List<String> getModelList() {
			return modelList;
		}

		public List<String> getSerialList() {
			return serialList;
		}

		public List<String> getImeiList() {
			return imeiList;
		}

		public List<String> getImsiList() {
			return imsiList;
		}

		public List<String> getAdvIdList() {
			return advIdList;
		}
	}

	/**
	 * Derives an identifier from device values after filtering them against the lists.
	 * generateDeviceId runs getConfigData before requestId, because the responder calls contains
	 * on these lists. Called without them, the responder may hit a NullPointerException, which its
	 * own catch swallows, and the result stays null.
	 */
	public static class DeviceIdProvider {


		/**
		 * Filled by getConfigData. After that call each list is non-null, from the config or from
		 * the matching default.
		 */
		private List<String> modelList;
		private List<String> serialList;
		private List<String> imeiList;
		private List<String> imsiList;
		private List<String> advIdList;
		/**
		 * Fallback lists for when neither the stored nor the fetched config supplies a value.
		 * Arrays.asList gives fixed-size lists.
		 */
		private static final List<String> defaultModelList = Arrays.asList(new String[]{});

		private static final List<String> defaultSerialList = Arrays.asList(new String[]{});

		private static final List<String> defaultImeiList = Arrays.asList(new String[]{});

		private static final List<String> defaultimsiList = Arrays.asList(new String[]{});

		private static final List<String> defaultadvIdList = Arrays.asList(new String[]{});


		private DeviceIdProvider() {
		}

		private String getteKey() {
			String[] parts = {};
			String[] moreParts = {};
			return parts[1] + parts[3] + moreParts[3];
		}

		/**
		 * 加载名单配置，按日期从本地缓存或服务器获取
		 */
		private void getConfigData() {
			// The stored config is used while the date code is at most SDK_VERSION_CODE + 30, and
			// a fresh one is fetched after that. Example: with version code 100, a date code of
			// 125 reads the store and 131 fetches. A failed date format gives 0, which picks the
			// store for any non-negative version code.
			ListConfig listConfig;
			if (MobSDK.SDK_VERSION_CODE + 30 >= getDateCode()) {
				listConfig = SecureConfigStore.getInstance().getStoredInfoC();
			} else {
				listConfig = fetchListConfig();
			}
			// Only non-null lists from the config replace the fields, so a config with some keys
			// missing still fills the others.
			if (listConfig != null) {
				if (listConfig.getModelList() != null) {
					modelList = listConfig.getModelList();
				}
				if (listConfig.getSerialList() != null) {
					serialList = listConfig.getSerialList();
				}
				if (listConfig.getImeiList() != null) {
					imeiList = listConfig.getImeiList();
				}
				if (listConfig.getImsiList() != null) {
					imsiList = listConfig.getImsiList();
				}
				if (listConfig.getAdvIdList() != null) {
					advIdList = listConfig.getAdvIdList();
				}

			}
			// The fallback runs whether the config was null or only partial, so after this block
			// requestId can call contains on every list.
			if (modelList == null) {
				modelList = defaultModelList;
			}
			if (imeiList == null) {
				imeiList = defaultImeiList;
			}
			if (serialList == null) {
				serialList = defaultSerialList;
			}
			if (imsiList == null) {
				imsiList = defaultimsiList;
			}
			if (advIdList == null) {
				advIdList = defaultadvIdList;
			}

		}

		/**
		 * Formats today's date with the configured pattern and parses it as an int. Output with
		 * non-digits, or a number beyond int range, throws NumberFormatException, which is logged,
		 * and the method returns 0.
		 */
		private int getDateCode() {
			int dateCode = 0;
			try {
				String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				String date = sdf.format(new Date());
				dateCode = Integer.parseInt(date);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
			return dateCode;


		}

		/**
		 * POSTs with no body or headers, with a 2 s connect timeout and a 5 s read timeout.
		 * Returns null when the response is empty, when the result code does not match (the
		 * Throwable thrown here is caught below), or when the payload is empty. Otherwise the
		 * payload is Base64-decoded, AES-128-decrypted, parsed, and persisted with setStoredInfoC,
		 * even when the parse gave null.
		 */
		private ListConfig fetchListConfig() {
			try {
				NetworkHelper networkHelper = new NetworkHelper();
				NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
				timeOut.connectionTimeout = 2000;
				timeOut.readTimout = 5000;
				String unEncodeResult = networkHelper.httpPostNew(StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, timeOut);
				HashMap<String, Object> stringHashMap = HashonHelper.fromJson(unEncodeResult);
				if (stringHashMap == null || stringHashMap.isEmpty()) {
					return null;
				}
				// String.valueOf turns a missing code into the text "null", so a response without
				// the key fails the comparison below.
				String resultCode = String.valueOf(stringHashMap.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
				if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(resultCode)) {
					throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}) + unEncodeResult);
				}
				String encodedResult = String.valueOf(stringHashMap.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
				if (!TextUtils.isEmpty(encodedResult)) {
					String decodeResult = Data.AES128Decode(getteKey(), Base64.decode(encodedResult, Base64.DEFAULT));
					ListConfig listConfig = ListConfig.parse(decodeResult);
					SecureConfigStore.getInstance().setStoredInfoC(listConfig);
					return listConfig;
				}

			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
			return null;
		}


		/**
		 * The caller waits on the latch for at most 150 ms. If the responder has not counted down
		 * by then, the method returns whatever the reference holds, usually null. A responder that
		 * finishes later still stores its record with setStoredInfoA, so the next cached lookup
		 * can find it.
		 */
		public IdRecord requestId() {
			final AtomicReference<IdRecord> idRecordAtomicReference = new AtomicReference<>(null);
			final CountDownLatch downLatch = new CountDownLatch(1);
			try {
				DH.requester(MobSDK.getContext()).getIMEI().getSerialno().getAdvertisingID().getIMSI().getSimSerialNumber().request(new DH.DHResponder() {
					@Override
					public void onResponse(DH.DHResponse dhResponse) {
						try {
							String imei = dhResponse.getIMEI();
							String serialno = dhResponse.getSerialno();
							String model = DH.SyncMtd.getModel();
							String advertisingID = dhResponse.getAdvertisingID();
							String deviceAdvertisingID = DeviceCache.getInstance(MobSDK.getContext()).getIdSource().getAdvertisingId();
							String imsi = dhResponse.getIMSI();
							String simSerialNumber = dhResponse.getSimSerialNumber();
							long elapsedRealtime = SystemClock.elapsedRealtime();
							String key = null;
							// Trims model and serial so that stray whitespace neither defeats the
							// list checks nor changes the hash.
							if (model != null) {
								model = model.trim();
							}
							if (!TextUtils.isEmpty(null)) {
								imsiList.contains(null);
							}

							if (serialno != null) {
								serialno = serialno.trim();
							}
							// A serial found in serialList is dropped, and so is an IMEI found in
							// imeiList, so those values never reach the key.
							if (!TextUtils.isEmpty(serialno) && serialList.contains(serialno)) {
								serialno = null;
							}
							if (imei != null) {
								imei = imei.trim();
							}
							if (!TextUtils.isEmpty(imei) && imeiList.contains(imei)) {
								imei = null;
							}
							// A fresh random id is made on every call. It is appended to IMSI and
							// SIM-serial sources and becomes the whole source when nothing else is
							// usable, so identifiers built on it differ each time they are
							// generated.
							String id = generateId(elapsedRealtime);
							boolean hasOther = false;

							// Without an IMEI the source is picked in this order: the DeviceCache
							// advertising ID if it is not in advIdList, then the responder's
							// advertising ID if it is not in modelList, then IMSI plus id, then
							// SIM serial plus id. The last two set hasOther. If none applies,
							// advertisingID becomes the empty IMEI.
							if (TextUtils.isEmpty(imei)) {
								if (!TextUtils.isEmpty(deviceAdvertisingID) && !advIdList.contains(deviceAdvertisingID)) {
									advertisingID = deviceAdvertisingID;
								} else if (!TextUtils.isEmpty(advertisingID) && !modelList.contains(advertisingID)) {
									// keep the advertising ID
								} else if (!TextUtils.isEmpty(null)) {
									hasOther = true;
									advertisingID = TextUtils.isEmpty(null) ? null + id : (String) null;
								} else if (!TextUtils.isEmpty(imsi)) {
									hasOther = true;
									advertisingID = TextUtils.isEmpty(null) ? imsi + id : imsi;
								} else if (!TextUtils.isEmpty(simSerialNumber)) {
									hasOther = true;
									advertisingID = TextUtils.isEmpty(null) ? simSerialNumber + id : simSerialNumber;
								} else {
									advertisingID = imei;
								}
							} else {
								// A usable IMEI replaces any advertising ID as the second
								// component of the key.
								advertisingID = imei;
							}
							// The random id is used alone only when serialno is also empty. When a
							// serial remains, the second component stays empty and the serial
							// carries the key.
							if (TextUtils.isEmpty(advertisingID)) {
								if (TextUtils.isEmpty(null) && TextUtils.isEmpty(serialno)) {
									advertisingID = id;
									hasOther = true;
								}
							}

							// StringBuilder appends a null String as the text "null", so missing
							// parts and the fixed null component all become "null". The source is
							// therefore never empty, and the emptiness check below always passes.
							StringBuilder nKey = new StringBuilder();
							nKey.append(model).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(advertisingID).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append((String) null).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(serialno);
							try {
								if (!TextUtils.isEmpty(nKey.toString())) {
									// The key is the hex form of the Data.SHA1 digest of the
									// source. If hashing throws, key stays null.
									key = Data.byteToHex(Data.SHA1(nKey.toString()));
								}

							} catch (Throwable t) {
								MobLog.getInstance().d(t);
							}
							if (hasOther) {
								// Identifiers built from fallback sources get a fixed prefix so
								// they can be told apart. If hashing failed, the result is that
								// prefix followed by "null".
								key = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
							}

							// ttl is 0, so the record always counts as expired in
							// requestDeviceIdFromServer. infoBase64 keeps the unhashed source,
							// encoded with the platform default charset. The record is persisted
							// before it is published to the waiting caller.
							IdRecord idRecord = new IdRecord(key, System.currentTimeMillis(), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L, Base64.encodeToString(nKey.toString().getBytes(), Base64.NO_WRAP));
							SecureConfigStore.getInstance().setStoredInfoA(idRecord);
							idRecordAtomicReference.getAndSet(idRecord);

						} catch (Throwable t) {
							MobLog.getInstance().d(t);

						} finally {
							// Counting down in finally wakes the caller even when building the
							// record failed.
							downLatch.countDown();
						}
					}
				});
				downLatch.await(150, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return idRecordAtomicReference.get();

		}

		/**
		 * The order matters: the lists must be loaded before requestId. Any failure gives null.
		 */
		public IdRecord generateDeviceId() {
			try {
				//获取黑白名单
				getConfigData();
				return requestId();
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
				return null;
			}

		}


		/**
		 * Returns null if an exception escapes the UUID path. A null id then turns into the text
		 * "null" wherever it is appended.
		 */
		private String generateId(long t) {
			String id = null;
			try {
				id = UUID.randomUUID().toString();
				if (TextUtils.isEmpty(id)) {
					id = randomHexId(t);
				}
			} catch (Throwable t2) {
				MobLog.getInstance().d(t2);
			}
			return id;
		}


		/**
		 * Builds 16 bytes, a SecureRandom long followed by t plus the current time, written
		 * big-endian by DataOutputStream, and hex-encodes them. Returns null on failure.
		 */
		private String randomHexId(long t) {
			String id = null;
			DataOutputStream dos = null;
			ByteArrayOutputStream baos = null;
			try {
				long rand1 = new SecureRandom().nextLong();
				long rand2 = t + System.currentTimeMillis();

				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeLong(rand1);
				dos.writeLong(rand2);
				byte[] byteId = baos.toByteArray();
				id = Data.byteToHex(byteId);
			} catch (Throwable t2) {
				MobLog.getInstance().d(t2);
			} finally {
				CommonUtils.closeQuietly(dos, baos);
			}


			return id;
		}


	}

	/**
	 * Set inside registerProduct from the change checks, and set to true again by uploadProduct on
	 * one response code. Because registerProduct reads it a second time after ensureProductSynced,
	 * that product response alone can trigger a profile upload.
	 */
	private boolean changed = false;

	/**
	 * A zero-length array used only as the monitor for registerProduct's responder.
	 */
	private final byte[] lock = new byte[]{};


	/**
	 * The first call finds no stored time, stores now and returns false, so a fresh install never
	 * counts as expired on its first run. The window comes from remote config and defaults to
	 * 2,592,000 s (30 days). Example: last time T gives expiry once now is at least T +
	 * 2,592,000,000 ms. A successful uploadDeviceInfo moves T forward.
	 */
	private boolean isRecordExpired() {
		long lastReportTime = SecureConfigStore.getInstance().getLong(SecureConfigStore.keyA, -1L);
		if (lastReportTime == -1L) {
			SecureConfigStore.getInstance().putLong(SecureConfigStore.keyA, System.currentTimeMillis());
			return false;
		}

		long effectiveTime = RemoteConfigManager.readValue(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), 30 * 24 * 60 * 60L);
		return System.currentTimeMillis() >= lastReportTime + effectiveTime * 1000L;
	}

	/**
	 * AES-128 key for the upload payload in uploadDeviceInfo. It is not used for the cache file.
	 */
	private String getCacheKey() {
		return ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	private File resolveCacheFile() {
		return ResHelper.getDataCacheFile(MobSDK.getContext(), CacheConfig.cacheFileName, true);
	}

	/**
	 * Returns null when the file is missing, is not a regular file, or reading throws. Otherwise
	 * it returns the map from readCacheFile, which may be empty.
	 */
	private HashMap<String, Object> loadCacheMap() {
		HashMap<String, Object> result = null;
		try {
			result = readCacheFile(resolveCacheFile());
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return result;
	}

	/**
	 * Generates an identifier only when the cached one is empty or equals the sentinel. The new
	 * value is saved as a map holding only that identifier, and writeMapToFile replaces the whole
	 * file, so any other cached entries are gone afterwards. Returns null when generation fails.
	 */
	public synchronized String getDeviceId() {
		String deviceId = null;
		try {
			deviceId = getCachedDeviceId();
			if (TextUtils.isEmpty(deviceId) || TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId)) {
				IdRecord record = new DeviceIdProvider().generateDeviceId();
				if (record != null) {
					deviceId = record.getDeviceId();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), deviceId);
					saveCache(map);
				}

			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return deviceId;
	}

	/**
	 * The identifier in the stored IdRecord takes precedence. The cache file is read only when
	 * that record is missing or its identifier is empty.
	 */
	public synchronized String getCachedDeviceId() {
		String deviceId = null;
		try {
			IdRecord idRecord = SecureConfigStore.getInstance().getStoredInfoA();
			if (idRecord != null && !TextUtils.isEmpty(idRecord.getDeviceId())) {
				deviceId = idRecord.getDeviceId();
			} else {
				HashMap<String, Object> cache = loadCacheMap();
				if (cache != null) {
					deviceId = (String) cache.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return deviceId;
	}

	/**
	 * The bytes are prepared before the old file is deleted, so a serialization failure leaves the
	 * old file untouched. force(true) pushes the content to storage before close. An interruption
	 * between delete and write leaves the file missing or empty, which readMapFromFile reads as an
	 * empty map.
	 */
	private static void writeMapToFile(File cacheFile, HashMap<String, Object> map) {
		try {
			byte[] bytes = encryptCache(DH.SyncMtd.getModel(), map);
			// delete and re-create cache file.
			ResHelper.deleteFileAndFolder(cacheFile);
			if (!cacheFile.getParentFile().exists()) {
				cacheFile.getParentFile().mkdirs();
			}
			cacheFile.createNewFile();

			FileOutputStream out = null;
			FileChannel channel = null;
			try {
				out = new FileOutputStream(cacheFile);
				channel = out.getChannel();
				channel.write(ByteBuffer.wrap(bytes));
				channel.force(true);
			} finally {
				CommonUtils.closeQuietly(channel, out);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/**
	 * callback.onResult(null) runs in finally, so callers are notified whatever happens, even when
	 * nothing was uploaded or saved. All cache reads and writes in the responder happen while
	 * holding lock.
	 */
	public void registerProduct(final MobProduct product, final com.mob.tools.utils.ResultCallback<Void> callback) {
		MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}));
		DH.requester(MobSDK.getContext())
				.getAdvertisingID().getSimSerialNumber().getIMEI().getIMSI().getSerialno().getCarrier().getMemoryInfo().getSizeInfo().queryIMSI().queryIMEI().cx().isRooted().getDeviceType().checkPad().getScreenSize().getDetailNetworkTypeForStatic().getODH().getOD().getAppLastUpdateTime().getMIUIVersion().getInnerAppLanguage().getGrammaticalGender()
				.request(new DH.DHResponder() {
					@Override
					public void onResponse(DH.DHResponse res) {
						boolean changed = false;
						try {
							synchronized (lock) {

								// request the device ID from the server if needed
								String deviceId = null;
								boolean deviceInfoCached = false;
								// DeviceIdManager.deviceId is passed as the fallback identifier
								// for when no stored record exists. The result is non-null only
								// after a server round-trip that returned a usable record.
								deviceId = requestDeviceIdFromServer(DeviceIdManager.deviceId, res);

								// load the cached device info
								HashMap<String, Object> deviceInfo = loadCacheMap();
								if (deviceId != null) {
									deviceInfoCached = true;
									// This local flag tells whether the server identifier differs
									// from the cached one. isDeviceInfoChanged records it only as
									// a bit in the change code and does not count it as a change
									// by itself.
									changed = !TextUtils.equals(deviceId, (String) deviceInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
									deviceInfo.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), deviceId);
								}
								// Must run before putDeviceInfo, because it compares the cached
								// values with fresh readings and writes the change code into the
								// profile, which putDeviceInfo then overwrites field by field.
								boolean deviceInfoChanged = isDeviceInfoChanged(deviceInfo, changed, res);
								boolean recordExpired = isRecordExpired();
								MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfoChanged + StringDecoder.decode(new byte[]{}, new byte[]{}) + recordExpired);
								// Either a changed profile or an elapsed upload window turns on
								// both the profile rebuild and the upload below.
								DeviceInfoManager.this.changed = deviceInfoChanged || recordExpired;
								if (DeviceInfoManager.this.changed) {
									putDeviceInfo(deviceInfo, res);
									deviceInfoCached = true;
								}
								// Returns true when the product map was created or a registration
								// was recorded. It may also set the changed field, which the
								// second check reads.
								if (ensureProductSynced(deviceInfo, product, res)) {
									deviceInfoCached = true;
								}
								if (DeviceInfoManager.this.changed) {
									// The identifier sent is the one now in the cache map, which
									// includes any server identifier merged in above.
									uploadDeviceInfo(deviceInfo,
											(String) deviceInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))), res);
								}
								// cache device info into file when anything was added
								if (deviceInfoCached) {
									// The file is rewritten only when something was added: a
									// server identifier, a rebuilt profile, or product
									// registration data.
									saveCache(deviceInfo);
								}
							}
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						} finally {
							callback.onResult(null);
						}
					}
				});

	}

	/**
	 * Reads the whole file into a buffer sized from the channel length, then decrypts it. A
	 * missing file or any failure gives an empty map, never null.
	 */
	private static HashMap<String, Object> readMapFromFile(File cacheFile) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (cacheFile.exists()) {
			FileInputStream fin = null;
			FileChannel chan = null;
			try {
				fin = new FileInputStream(cacheFile);
				chan = fin.getChannel();
				ByteBuffer buffer = ByteBuffer.allocate((int) chan.size());
				while (chan.read(buffer) > 0) {
				}

				byte[] bytes = buffer.array();
				map = decryptCache(DH.SyncMtd.getModel(), bytes);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			} finally {
				CommonUtils.closeQuietly(chan, fin);
			}

		}

		return map;
	}

	@SuppressWarnings("unchecked")
	private String requestDeviceIdFromServer(String local, DH.DHResponse res) {
		try {
			if (RemoteConfigManager.isPolicyAllowed()) {
				IdRecord record = SecureConfigStore.getInstance().getStoredInfoA();
				if (record == null || record.isExpiredAt(SecureConfigStore.getInstance().getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)) || DeviceIdentifiers.getInstance().isRefreshRequired()) {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getIMEI());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getSerialno());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getModel());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DH.SyncMtd.getManufacturer());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getAdvertisingID());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceCache.getInstance(MobSDK.getContext()).getIdSource().getAdvertisingId());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getIMSI());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getSimSerialNumber());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SystemClock.elapsedRealtime());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdentifiers.getInstance().getStatusInfo());
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.getInstance().getToken());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdentifiers.getInstance().getIdSignature());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdentifiers.getInstance().getIdVersion());
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdentifiers.getInstance().getExtraInfo());

					// With no record, the fallback identifier and a fixed marker are sent.
					// Otherwise all five record fields are sent so the server can reconcile them.
					if (record == null) {
						data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), local);
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
					} else {
						data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), record.getDeviceId());
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTimestamp());
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getRawInfo());
						data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getTtlSeconds());
						data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), record.getInfoBase64());
					}
					NetCommunicator communicator = new NetCommunicator(1024, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
					);
					String curl = StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{});
					HashMap<String, Object> resp = (HashMap<String, Object>) communicator.requestSynchronized(data, curl, false);
					if (resp != null) {
						// The time of any non-null response is stored, even when the response
						// carries no usable identifier.
						SecureConfigStore.getInstance().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
						try {
							// Failures while reading or applying this value are ignored on
							// purpose, so they cannot stop the record merge below.
							String serverValue = (String) resp.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
							if (!TextUtils.isEmpty(serverValue)) {
								DeviceIdentifiers.getInstance().updateFromServer(serverValue);
							}

						} catch (Throwable ignore) {
						}
						// The response map is serialized back to JSON and parsed as an IdRecord,
						// which replaces the stored record. The returned identifier can still be
						// null when the server's value is empty or equals the sentinel.
						IdRecord mergeRecord = IdRecord.parse(HashonHelper.fromHashMap(resp));
						if (mergeRecord != null) {
							SecureConfigStore.getInstance().setStoredInfoA(mergeRecord);
							return mergeRecord.getDeviceId();
						}

					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * A missing product falls back to one with a fixed tag and the SDK version code. Creating an
	 * absent product map counts as cached data even when the upload then fails. Registration is
	 * looked up by package name, then product tag, then stored app key, and an upload is attempted
	 * when that key is missing or no longer matches CommonHelper.getAppKey().
	 */
	private boolean ensureProductSynced(HashMap<String, Object> deviceInfo, MobProduct product, DH.DHResponse res) {
		boolean cached = false;
		if (product == null) {
			product = new MobProduct() {
				@Override
				public String getProductTag() {
					return ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}

				@Override
				public int getSdkver() {
					return MobSDK.SDK_VERSION_CODE;
				}
			};
		}
		try {
			@SuppressWarnings("unchecked")
			HashMap<String, HashMap<String, String>> productInfo = (HashMap<String, HashMap<String, String>>) deviceInfo
					.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{
							76, 39, -126, 84, 19, 70, 102, -118, 21, 51, -48, 99, 28, 74, 72, -117}, new byte[]{})));
			if (productInfo == null) {
				productInfo = new HashMap<String, HashMap<String, String>>();
				cached = true;
				deviceInfo.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), productInfo);
			}

			HashMap<String, String> keyMap = productInfo.get(DH.SyncMtd.getPackageName());
			String key = keyMap != null ? keyMap.get(product.getProductTag()) : null;
			String mobKey = CommonHelper.getAppKey();
			if (key == null || !key.equals(mobKey)) {
				// upload the product when its stored key is missing or differs
				if (uploadProduct(product, deviceInfo, res)) {
					return true;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return cached;
	}

	/**
	 * POSTs the product, app key, identifier, package, app version, SDK version and network type,
	 * with 10 s timeouts for connecting and reading. One response code sets the changed field, and
	 * another records the registration. Network or JSON failures are thrown to
	 * ensureProductSynced, which logs them.
	 */
	private boolean uploadProduct(MobProduct product, HashMap<String, Object> deviceInfo, DH.DHResponse res) throws Throwable {
		if (RemoteConfigManager.isPolicyAllowed()) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), product.getProductTag());
			String id = null;
			IdRecord record = SecureConfigStore.getInstance().getStoredInfoA();
			if (record != null) {
				id = record.getDeviceId();
			}
			String pkn = String.valueOf(DH.SyncMtd.getPackageName());
			data.put(
					ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), CommonHelper.getAppKey());
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), id);
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), pkn);
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), String.valueOf(DH.SyncMtd.getAppVersion()));
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), String.valueOf(product.getSdkver()));
			data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), String.valueOf(res.getDetailNetworkTypeForStatic()));

			String url = StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})) + ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}));
			HashMap<String, String> headerMap = new HashMap<>();
			headerMap.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceProductRegistry.getDeviceInfo());
			headerMap.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), res.getODH());
			NetworkHelper networkHelper = new NetworkHelper();
			NetworkHelper.NetworkTimeOut networkTimeOut = new NetworkHelper.NetworkTimeOut();
			networkTimeOut.readTimout= 10000;
			networkTimeOut.connectionTimeout = 10000;
			String result = networkHelper.httpPostNew(url, data, headerMap, networkTimeOut);
			HashMap<String, Object> stringHashMap = HashonHelper.fromJson(result);

			if (ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})).equals(String.valueOf(stringHashMap.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))))) {
				changed = true;
			}
			if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(String.valueOf(stringHashMap.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))))) {
				// record result
				@SuppressWarnings("unchecked")
				HashMap<String, HashMap<String, String>> productInfo = (HashMap<String, HashMap<String, String>>) deviceInfo
						.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
				// Depends on ensureProductSynced having already put the product map into
				// deviceInfo. The app key is stored per package and tag, so a later app-key change
				// causes a new upload.
				HashMap<String, String> devicesInfo = productInfo.get(pkn);
				if (devicesInfo == null) {
					devicesInfo = new HashMap<String, String>();
				}
				devicesInfo.put(product.getProductTag(), CommonHelper.getAppKey());
				productInfo.put(pkn, devicesInfo);

				deviceInfo.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), productInfo);
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void uploadDeviceInfo(HashMap<String, Object> deviceInfo, String deviceId, DH.DHResponse res) {
		try {
			if (RemoteConfigManager.isPolicyAllowed()) {
				putDeviceInfo(deviceInfo, res);
				HashMap<String, Object> info = (HashMap<String, Object>) deviceInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));

				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceInfoCache.getInstance().getValue());
				for (Map.Entry<String, Object> entry : info.entrySet()) {
					data.put(entry.getKey(), entry.getValue());
				}
				// store this value as an integer when it parses
				try {
					// Converts this value to an Integer when its text parses. Example: "12"
					// becomes 12. A missing value turns into "null", fails to parse, and is left
					// as it was.
					String numberText = String.valueOf(data.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
					int number = Integer.parseInt(numberText);
					data.put(ProductStateStore.decodeText(StringDecoder
							.decode(new byte[]{}, new byte[]{})), number);
				} catch (Throwable ignore) {
				}
				data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), deviceId);

				// The IMEI array is added only when it is non-empty. Memory and size entries are
				// added only when their maps are present.
				String[] imeiArr = res.queryIMEI();
				if (imeiArr != null && imeiArr.length > 0) {
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imeiArr);
				}
				HashMap meminfo = res.getMemoryInfo();
				HashMap<String, HashMap<String, Long>> sizeInfo = res.getSizeInfo();
				if (meminfo != null) {
					data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), meminfo
							.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
				}

				if (sizeInfo != null) {
					HashMap<String, Long> sizeEntry = sizeInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
					if (sizeEntry != null) {
						data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), sizeEntry.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
					}

					HashMap<String, Long> otherSizeEntry = sizeInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
					if (otherSizeEntry != null) {
						data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), otherSizeEntry.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{}))));
					}

				}
				data.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), res.getMIUIVersion());

				// Both values must be String or null for these casts. When either is empty it is
				// filled from DeviceCache, so the payload carries a value even if the profile
				// lacks one.
				Object idValue = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (TextUtils.isEmpty((String) idValue)) {
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceCache.getInstance(MobSDK.getContext()).getIdSource().queryId(true));
				}
				Object idVersionValue = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (TextUtils.isEmpty((String) idVersionValue)) {
					data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceCache.getInstance(MobSDK.getContext()).getIdSource().queryIdVersion(true));
				}

				String jsonDI = HashonHelper.fromHashMap(data);


				String cipherText = Base64.encodeToString(Data.AES128Encode(getCacheKey(), jsonDI), Base64.NO_WRAP);

				HashMap<String, Object> data1 = new HashMap<String, Object>();
				data1.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cipherText);
				NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
				// The 30 s timeouts here are longer than those used for the other requests in this
				// class.
				timeOut.readTimout= 30000;
				timeOut.connectionTimeout = 30000;

				String result = new NetworkHelper().httpPostNew(StringLookup.lookup(StringDecoder.decode(new byte[]{}, new byte[]{})) + ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})),
						data1, new HashMap<String, String>() {
							{
								put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceProductRegistry.getDeviceInfo());
								put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceCache.getInstance(MobSDK.getContext()).getIdSource().getRequestHeader());
							}
						}, timeOut);

				HashMap<String, Object> stringHashMap = HashonHelper.fromJson(result);

				if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(String.valueOf(stringHashMap.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))))) {
					SecureConfigStore.getInstance().putLong(SecureConfigStore.keyA, System.currentTimeMillis());
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	/**
	 * The file is written while holding the lock opened from FileLockHelper.cacheLockName. Write
	 * failures are logged and not reported to the caller.
	 */
	private void saveCache(final HashMap<String, Object> deviceInfo) {

		FileLockHelper.runLocked(FileLockHelper.openLock(FileLockHelper.cacheLockName), new FileLockCallback() {

			@Override
			public boolean onLocked(FileLocker locker) {
				try {
					writeMapToFile(resolveCacheFile(), deviceInfo);
				} catch (Throwable t) {
					MobLog.getInstance().w(t);
				}
				return false;
			}

		});
	}

	/**
	 * Works in two phases. The first phase checks a fixed set of fields and builds a bit code:
	 * 0x01 IMEI, 0x02 IMSI, 0x04 identifier changed, 0x08 cached advertising ID, 0x10 primary id,
	 * 0x20 id version, 0x40 id signature, 0x80 the getUD value. Example: a changed IMEI and
	 * primary id give 0x11, that is 17. If nothing counted as changed, the second phase returns
	 * true at the first difference it finds.
	 */
	private boolean isDeviceInfoChanged(HashMap<String, Object> deviceInfo, boolean deviceIdChanged, DH.DHResponse res) {
		// An empty cache or profile counts as changed without writing a code, so putDeviceInfo
		// builds the profile from scratch.
		if (deviceInfo == null || deviceInfo.isEmpty()) {
			return true;
		}

		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) deviceInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		if (map == null || map.isEmpty()) {
			return true;
		}

		Object advertisingID = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String advertisingIDData = null;
		try {
			advertisingIDData = res.getAdvertisingID();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		// Fresh readings that come back null never count as changes here or for the SIM serial,
		// IMEI and IMSI, so a temporarily unreadable value does not trigger an upload.
		boolean changed = advertisingIDData != null && !advertisingIDData.equals(advertisingID);

		Object simSerialNumber = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String simSerialNumberData = res.getSimSerialNumber();
		if (simSerialNumberData != null && !simSerialNumberData.equals(simSerialNumber)) {
			changed = true;
		}

		// bit flags recording which values changed
		int changeCode;
		// check IMEI and IMSI
		Object imei = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String imeiData = res.getIMEI();
		if (imeiData != null && !imeiData.equals(imei)) {
			changeCode = 0x01;
			changed = true;
		} else {
			changeCode = 0x00;
		}
		Object imsi = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String imsiData = res.getIMSI();
		if (imsiData != null && !imsiData.equals(imsi)) {
			changeCode = changeCode | 1 << 1;
			changed = true;
		}
		// The identifier flag and the 0x80 comparison only add bits. The token comparison only
		// sets changed. The code stored in the profile can therefore be non-zero while the result
		// is false.
		if (deviceIdChanged) {
			changeCode = changeCode | 1 << 2;
		}

		Object deviceAdvertisingID = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String deviceAdvertisingIDData = DeviceCache.getInstance(MobSDK.getContext()).getIdSource().getAdvertisingId();
		// An absent cached value counts as a change only when the fresh value is non-empty. A
		// present cached value is compared as text, so a fresh null against a cached value does
		// count.
		if ((deviceAdvertisingID == null && !TextUtils.isEmpty(deviceAdvertisingIDData)) || (deviceAdvertisingID != null && !String.valueOf(deviceAdvertisingID).equals(deviceAdvertisingIDData))) {
			changed = true;
			changeCode = changeCode | 1 << 3;
		}

		Object primaryId = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String primaryIdData = DeviceIdentifiers.getInstance().getPrimaryId();
		if ((primaryId == null && !TextUtils.isEmpty(primaryIdData)) || (primaryId != null && !String.valueOf(primaryId).equals(primaryIdData))) {
			changeCode = changeCode | 1 << 4;
			changed = true;
		}

		Object idVersion = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String idVersionData = DeviceIdentifiers.getInstance().getIdVersion();
		if ((idVersion == null && !TextUtils.isEmpty(idVersionData)) || (idVersion != null && !String.valueOf(idVersion).equals(idVersionData))) {
			changeCode = changeCode | 1 << 5;
			changed = true;
		}

		Object idSignature = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String idSignatureData = DeviceIdentifiers.getInstance().getIdSignature();
		if ((idSignature == null && !TextUtils.isEmpty(idSignatureData)) || (idSignature != null && !String.valueOf(idSignature).equals(idSignatureData))) {
			changeCode = changeCode | 1 << 6;
			changed = true;
		}

		Object uniqueDeviceId = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String uniqueDeviceIdData = res.getUD();
		if ((uniqueDeviceId == null && !TextUtils.isEmpty(uniqueDeviceIdData)) || (uniqueDeviceId != null && !String.valueOf(uniqueDeviceId).equals(uniqueDeviceIdData))) {
			changeCode = changeCode | 1 << 7;
		}

		Object token = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String tokenData = DeviceIdentifiers.getInstance().getToken();
		if ((token == null && !TextUtils.isEmpty(tokenData)) || (token != null && !String.valueOf(token).equals(tokenData))) {
			changed = true;
		}
		// The code is written into the profile map on every run, so a later save stores it even
		// when nothing else changed.
		map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), changeCode);


		if (changed) {
			return true;
		}

		// check serial number of device
		Object serialno = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String serialnoData = res.getSerialno();
		if (serialnoData != null && !serialnoData.equals(serialno)) {
			return true;
		}

		// check model of device or manufacturer
		Object model = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String modelData = DH.SyncMtd.getModel();
		if (modelData != null && !modelData.equals(model)) {
			return true;
		}
		Object manufacturer = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String manuData = DH.SyncMtd.getManufacturer();
		if (manuData != null && !manuData.equals(manufacturer)) {
			return true;
		}

		// check carrier
		Object carrier = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String carrierData = res.getCarrier();
		if (carrierData != null && !carrierData.equals(carrier)) {
			return true;
		}

		// check IMSI list
		Object imsiA = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		String[] imsiArr = res.queryIMSI();
		// The IMSI list is compared as a set that ignores order but requires equal size. Example:
		// cached [a,b] and fresh [b,a] match, while [a,b] and [a,c] do not. If the cast fails, the
		// exception is swallowed and the list counts as unchanged.
		if (imsiArr != null && imsiArr.length > 0) {
			if (imsiA == null) {
				return true;
			} else {
				try {
					// new IMSI update
					ArrayList<String> imsiList = (ArrayList<String>) imsiA;
					if (imsiList.size() != imsiArr.length) {
						return true;
					}
					boolean imsiChanged = false;
					for (String lIMSI : imsiArr) {
						boolean contained = false;
						for (String cIMSI : imsiList) {
							if (lIMSI.equals(cIMSI)) {
								contained = true;
								break;
							}
						}
						if (!contained) {
							imsiChanged = true;
							break;
						}
					}
					if (imsiChanged) {
						return true;
					}
				} catch (Throwable t) {
				}
			}
		}

		// check OS version
		Object os = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		String osData = DH.SyncMtd.getOSVersionName();
		if (osData != null && !osData.equals(os)) {
			return true;
		}

		Object cx = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		int cxValue = (res.cx() ? 1 : 0);
		// Compared as the text "1" or "0", so a cached Integer 1 and a cached String "1" both
		// match. An absent cached value always counts as a change.
		if (cx == null || !String.valueOf(cxValue).equals(String.valueOf(cx))) {
			return true;
		}

		Object isRooted = map.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
		boolean isRootedValue = res.isRooted();
		// Compared as "true" or "false". An absent cached value counts as a change only when the
		// device now reports rooted.
		if ((isRooted == null && isRootedValue) || (isRooted != null && !String.valueOf(isRooted).equals(String.valueOf(isRootedValue)))) {
			return true;
		}
		// An absent cached language becomes the text "null" and matches only when the fresh
		// language is also null.
		if (!TextUtils.equals(String.valueOf(map.get(StringDecoder.decode(new byte[]{}, new byte[]{}))), String.valueOf(res.getInnerAppLanguage()))) {
			return true;
		}
		Object grammaticalGender = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		int grammaticalGenderData = res.getGrammaticalGender();
		// An absent cached value always counts as a change, so a profile saved without this field
		// leads to one upload.
		if (grammaticalGender == null || !TextUtils.equals(String.valueOf(grammaticalGender), String.valueOf(grammaticalGenderData))) {
			return true;
		}
		return false;
	}

	/**
	 * Writes fresh readings into the profile, creating it if needed. Most string fields are
	 * written only when non-empty, so a reading that becomes empty keeps the old cached value.
	 * Root state, the cx value, pad, primary id, token, language and gender are written every
	 * time. Failures are isolated per field where a try surrounds the read.
	 */
	private void putDeviceInfo(HashMap<String, Object> deviceInfo, DH.DHResponse res) {
		try {

			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) deviceInfo.get(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})));
			if (map == null) {
				map = new HashMap<String, Object>();
				deviceInfo.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), map);
			}

			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), res.getDeviceType());
			String version = DH.SyncMtd.getOSVersionName();
			if (!TextUtils.isEmpty(version)) {
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), version);
			}
			try {
				String model = DH.SyncMtd.getModel();
				if (!TextUtils.isEmpty(model)) {
					map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), model);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			try {
				String manufacturer = DH.SyncMtd.getManufacturer();
				if (!TextUtils.isEmpty(manufacturer)) {
					map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), manufacturer);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			String simSerialNumber = res.getSimSerialNumber();
			if (!TextUtils.isEmpty(simSerialNumber)) {
				map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), simSerialNumber);
			}

			String advID = null;
			try {
				advID = res.getAdvertisingID();
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}
			if (!TextUtils.isEmpty(advID)) {
				map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), advID);
			}

			try {
				String imei = res.getIMEI();
				if (!TextUtils.isEmpty(imei)) {
					map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imei);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			try {
				String serial = res.getSerialno();
				if (!TextUtils.isEmpty(serial)) {
					map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serial);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			try {
				String imsi = res.getIMSI();
				if (!TextUtils.isEmpty(imsi)) {
					map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imsi);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}
			// IMSI list
			Object lastImsiList = map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
			try {
				String[] imsiArr = res.queryIMSI();
				if (imsiArr != null && imsiArr.length > 0) {
					// The cached IMSI list is replaced only when the non-empty fresh reading
					// differs in size or membership, and the replacement is stored as the String
					// array.
					boolean changed = lastImsiList == null;

					if (!changed) {
						try {
							// new IMSI update
							ArrayList<String> imsiList = (ArrayList<String>) lastImsiList;
							changed = imsiList.size() != imsiArr.length;

							if (!changed) {
								changed = false;
								for (String newIMSI : imsiArr) {
									boolean contained = false;
									for (String cIMSI : imsiList) {
										if (newIMSI.equals(cIMSI)) {
											contained = true;
											break;
										}
									}
									if (!contained) {
										changed = true;
										break;
									}
								}
							}
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
					}
					if (changed) {
						map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), imsiArr);
					}
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			String carrier = res.getCarrier();
			if (!TextUtils.isEmpty(carrier)) {
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), carrier);
			}

			boolean rooted = res.isRooted();
			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), rooted);
			int cx = res.cx() ? 1 : 0;
			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), cx);
			try {
				int isPad = res.checkPad() ? 1 : 0;
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), isPad);
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			//屏幕尺寸
			try {
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), res.getScreenSize());
			} catch (Throwable e) {
				MobLog.getInstance().w(e);
			}
			// Extra entries are merged after the standard fields and can overwrite them. The
			// identifier, token, language and gender writes that follow take precedence over any
			// extra entry with the same key.
			HashMap<String, Object> extraInfo = ExtraDeviceInfo.collect(MobSDK.getContext());
			if (extraInfo != null && extraInfo.size() > 0) {
				map.putAll(extraInfo);
			}

			map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), DeviceIdentifiers.getInstance().getPrimaryId());
			String idVersion = DeviceIdentifiers.getInstance().getIdVersion();
			if (!TextUtils.isEmpty(idVersion)) {
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), idVersion);
			}
			String idSignature = DeviceIdentifiers.getInstance().getIdSignature();
			if (!TextUtils.isEmpty(idSignature)) {
				map.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), idSignature);
			}
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.getInstance().getToken());
			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(res.getInnerAppLanguage()));

			map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getGrammaticalGender());
			deviceInfo.put(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})), map);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> readCacheFile(File cacheFile) {
		HashMap<String, Object> cache = null;
		if (cacheFile.exists() && cacheFile.isFile()) {
			ObjectInputStream in = null;
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(cacheFile);
				in = new ObjectInputStream(fin);
				cache = (HashMap<String, Object>) in.readObject();
			} catch (Throwable t) {
			}
			try {
				// A map that is missing, empty or lacks the expected key is read again as
				// encrypted JSON. A valid legacy map is rewritten in the new format so later reads
				// take the JSON path.
				if (cache == null || cache.isEmpty() || !cache.keySet().contains(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
					cache = readMapFromFile(cacheFile);
				} else {
					// convert cache from object to hash-map
					cacheFile.delete();
					writeMapToFile(resolveCacheFile(), cache);
				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			} finally {
				CommonUtils.closeQuietly(fin, in);
			}
		}

		return cache;
	}

	/**
	 * When AES throws, the plain JSON bytes are written instead. decryptCache cannot read those
	 * back, so such a cache later reads as an empty map.
	 */
	private static byte[] encryptCache(String devID, HashMap<String, Object> map) {
		byte[] bytes = null;
		String jo = HashonHelper.fromHashMap(map);
		try {
			bytes = Data.AES128Encode(devID, jo);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			bytes = jo.getBytes();
		}
		return bytes;

	}

	/**
	 * Any failure, including a changed DH.SyncMtd.getModel() value that makes the key no longer
	 * match, gives an empty map, and the cached data is then treated as absent.
	 */
	private static HashMap<String, Object> decryptCache(String devID, byte[] cipher) {
		HashMap<String, Object> map;
		try {
			@SuppressWarnings("unchecked") HashMap<String, Object> cached = HashonHelper.fromJson(Data.AES128Decode(devID, cipher));
			map = cached;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			map = new HashMap<String, Object>();
		}
		return map;

	}

}
