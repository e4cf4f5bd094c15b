/*
 * Lazily produces one string value for the device and keeps it in memory, in a cache file, and on
 * a remote endpoint, which is queried when no cached copy exists or the device fingerprint has
 * changed. getValue calls refresh, which reads the cached string and the encrypted fingerprint
 * map. hasChanged then collects the current device attributes, hashes them with MD5, rewrites the
 * map file with the new hash and compares it with the stored one. fetchFromServer posts some of
 * those attributes, packed by encrypt, and on a matching status stores the returned value in the
 * singleton field and in the string cache file. hasChanged must run before fetchFromServer,
 * because only hasChanged fills deviceInfo.
 */
package com.mob.commons;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.MobRSA;
import com.mob.tools.utils.ResHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import strings.StringDecoder;

public class DeviceInfoCache {
	/**
	 * Constants resolved once at class load: the log tag, the names of the two cache files and the
	 * key for the map file.
	 */
	private static final String logTag = CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}));
	private static final String stringCacheName = CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}));
	private static final String mapCacheName = CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}));
	private static final String aesKey= CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}));
	
	/**
	 * Created by getInstance with double-checked locking; refresh and fetchFromServer write their
	 * result through this reference, so getInstance must have run before either is called.
	 */
	private static DeviceInfoCache instance;
	
	/**
	 * Holds the last value from the string cache or the server; while it is null or empty,
	 * getValue calls refresh again.
	 */
	private String cachedValue;
	private Context context = MobSDK.getContext();;
	/**
	 * Rebuilt on each refresh. Being a TreeMap, it serialises keys in sorted order, so the same
	 * attributes give the same JSON and the same MD5 hash.
	 */
	private TreeMap<String, Object> deviceInfo;
	
	private DeviceInfoCache() {}
	
	public static DeviceInfoCache getInstance() {
		if(instance == null) {
			synchronized (DeviceInfoCache.class) {
				if(instance == null) {
					instance = new DeviceInfoCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns the string cache content unless it is empty or the fingerprint changed, in which
	 * case the server result is returned instead; any throwable gives null.
	 */
	private String refresh() {
		//初始化error
		String error = null;
		// A fresh map on each call keeps attributes from an earlier run out of the new hash.
		deviceInfo = new TreeMap<String,Object>();
		try {
			// 获取缓存数据
			String cacheData = readCachedString();
			error = cacheData;
			// 获取上次缓存的属性
			HashMap<String, Object> cacheMap = readCachedMap();
			// 判断是否需要刷新
			boolean needRefresh = hasChanged(cacheMap);
			if(TextUtils.isEmpty(cacheData)) {
				//缓存不存在，获取数据
				error = fetchFromServer(deviceInfo);
			}else {
				MobLog.getInstance().d(StringDecoder.decode(new byte[] {}, new byte[] {}), logTag, StringDecoder.decode(new byte[] {}, new byte[] {}) + needRefresh);
				//缓存存在但需要刷新
				if(needRefresh) {
					// A failed fetch returns null and replaces the cached string read above, so
					// cachedValue becomes null and the next getValue tries again.
					error = fetchFromServer(deviceInfo);
				}
			}
			instance.cachedValue = error;
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
			return null;
		}
		return error;
	}
	
	/**
	 * Reads one modified-UTF-8 string in the format writeCachedString writes; a missing or empty
	 * file, or a read error, gives null.
	 */
	private String readCachedString() {
		String ret = null;
		DataInputStream dis = null;
		FileInputStream fis = null;
		try {
			File file = ResHelper.getDataCacheFile(context, stringCacheName);
			if(file.exists() && file.length() > 0) {
				fis = new FileInputStream(file);
				dis = new DataInputStream(fis);
				ret = dis.readUTF();
			}
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}finally {
			CommonUtils.closeQuietly(dis, fis);
		}
		return ret;
	}
	
	/**
	 * The buffer is sized to the whole file and the loop stops once read returns 0 (buffer full)
	 * or -1 (end). A missing or unreadable file gives null, which hasChanged treats as a change.
	 */
	private HashMap<String, Object> readCachedMap(){
		HashMap<String, Object> ret = null;
		FileChannel ch = null;
		FileInputStream fis = null;
		try {
			File file = ResHelper.getDataCacheFile(context, mapCacheName);
			if(file != null && file.exists()) {
				fis = new FileInputStream(file);
				ch = fis.getChannel();
				ByteBuffer buffer = ByteBuffer.allocate((int)ch.size());
				while(ch.read(buffer) > 0) {
				}
				byte[] bytes = buffer.array();
				ret = decryptMap(aesKey, bytes);
			}
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}finally {
			CommonUtils.closeQuietly(ch, fis);
		}
		return ret;
	}
	
	/**
	 * Double-checked on cachedValue; inside the lock, the refresh result is returned directly.
	 */
	public String getValue() {
		if(TextUtils.isEmpty(cachedValue)) {
			synchronized (DeviceInfoCache.class) {
				if(TextUtils.isEmpty(cachedValue)) {
					return refresh();
				}
			}
		}
		return cachedValue;
	}
	
	/**
	 * Never contacts the server; it falls back to the file but does not store what it reads into
	 * cachedValue.
	 */
	public String getCachedValue() {
		String ret = cachedValue;
		if(TextUtils.isEmpty(ret)) {
			ret = readCachedString();
		}
		return ret;
	}
	
	/** 判断设备是否有变更 */
	private boolean hasChanged(HashMap<String, Object> cacheMap) {
		//获取devicekey
		final CountDownLatch latch = new CountDownLatch(1);
		// The one-element array lets the asynchronous callback hand the device key back to this
		// thread, and the latch signals its arrival.
		final String[] deviceKey = new String[1];
		DH.requester(MobSDK.getContext()).getDeviceKey()
		.request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse res) {
				deviceKey[0] = res.getDeviceKey();
				latch.countDown();
			}
		});
		try {
			deviceInfo.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), DH.SyncMtd.getManufacturer());
			deviceInfo.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), DH.SyncMtd.getModel());
			deviceInfo.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), DH.SyncMtd.getOSVersionInt());
			// Waits at most 100 ms. If the callback has not fired by then, the key is left out of
			// the map, which gives a different hash from a run where it arrived.
			latch.await(100, TimeUnit.MILLISECONDS);

			String key = deviceKey[0];
			if (!TextUtils.isEmpty(key)) {
				deviceInfo.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), key);
			}
			deviceInfo.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), DeviceIdManager.getDuid(null));
			String curKey = Data.MD5(new JSONObject(deviceInfo).toString());
			TreeMap<String, Object> needWrite = new TreeMap<String,Object> ();
			needWrite.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), curKey);
			// The new hash is stored before the comparison, so it is kept even when this call
			// returns true and the later server call fails.
			writeCachedMap(needWrite);
			// No stored map, as on a first run or after a failed read, counts as changed.
			if(cacheMap == null || cacheMap.isEmpty()) {
				return true;
			}else {
				String cacheKey = (String)cacheMap.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})));
				if(!curKey.equals(cacheKey)) {
					return true;
				}
			}

			MobLog.getInstance().d(StringDecoder.decode(new byte[] {}, new byte[] {}), logTag, StringDecoder.decode(new byte[] {}, new byte[] {}));
		}catch (Throwable t) {
			MobLog.getInstance().e(t);
		}
		// Reached when the hashes match, and also after any throwable, which is therefore reported
		// as no change.
		return false;
	}
	
	/**
	 * Overwrites the file. writeUTF throws when the encoded string exceeds 65535 bytes, and null
	 * content throws too; both are caught and logged, so the file is left empty or partial.
	 */
	private void writeCachedString(String content) {
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			File file = ResHelper.getDataCacheFile(context, stringCacheName);
			if(file != null) {
				fos = new FileOutputStream(file);
				dos = new DataOutputStream(fos);
				dos.writeUTF(content);
				dos.flush();
			}
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}finally {
			CommonUtils.closeQuietly(dos, fos);
		}
	}
	
	/**
	 * The map is written as AES-encrypted JSON. A null or empty result leaves the existing file
	 * untouched, and force(true) pushes the bytes to storage before the channel closes.
	 */
	private void writeCachedMap(TreeMap<String, Object> map) {
		FileOutputStream fos = null;
		FileChannel ch = null;
		try {
			File file = ResHelper.getDataCacheFile(context, mapCacheName);
			byte[] content = encryptMap(aesKey, map);
			if(content != null && content.length > 0) {
				fos = new FileOutputStream(file);
				ch = fos.getChannel();
				ch.write(ByteBuffer.wrap(content));
				ch.force(true);
			}
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}finally {
			CommonUtils.closeQuietly(ch, fos);
		}
	}
	
	/** 从服务器获取数据并缓存 */
	private String fetchFromServer(TreeMap<String, Object> mapValue) {
		// When the policy disallows the call, no request is made and null is returned.
		if(!RemoteConfigManager.isPolicyAllowed()) {
			return null;
		}
		// An empty map means hasChanged threw before adding any attributes.
		if (mapValue == null || mapValue.isEmpty()) {
			return null;
		}else{
			String errorDesc = null;
			try {
				HashMap<String, Object> postContent = new HashMap<String, Object>();
				// Five values are copied from deviceInfo; an attribute that was never added is
				// sent as null.
				postContent.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), mapValue.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				postContent.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), mapValue.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				postContent.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), mapValue.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				postContent.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), mapValue.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				postContent.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), mapValue.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				HashMap<String, Object> connectParams = new HashMap<String, Object>();
				connectParams.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), CommonHelper.getAppKey());
				String pstr = HashonHelper.fromHashMap(postContent);
				// Only the attribute payload is encrypted; the app key is sent alongside it in
				// clear.
				String encryptParams = encrypt(pstr);
				connectParams.put(StringDecoder.decode(new byte[] {}, new byte[] {}), encryptParams);
				HashMap<String, Object> httpHeader = new HashMap<String, Object>();
				httpHeader.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), DeviceProductRegistry.getDeviceInfo());
				httpHeader.put(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})), com.mob.tools.device.DeviceCache.getInstance(MobSDK.getContext()).getIdSource().getRequestHeader());
				NetworkHelper.NetworkTimeOut netTimeOut = new NetworkHelper.NetworkTimeOut();
				// Both the read and connect timeouts are 30 seconds (30 * 1000 ms).
				netTimeOut.readTimout = 30 * 1000;
				netTimeOut.connectionTimeout = 30 * 1000;
				// 服务器获取数据
				String serverAddress = StringLookup.lookup(StringDecoder.decode(new byte[] {}, new byte[] {})) + CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}));
				String response = new NetworkHelper().httpPostNew(serverAddress, connectParams, httpHeader, netTimeOut);
				HashMap<String, Object> result = HashonHelper.fromJson(response);
				String status = String.valueOf(result.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {}))));
				// The cache is updated only for the expected status with a non-null nested map; in
				// every other case null is returned.
				if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(status)) {
					HashMap<String, Object> resultMap = (HashMap<String, Object>) result.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})));
					if (resultMap != null) {
						errorDesc = (String) resultMap.get(CryptoUtils.transform(StringDecoder.decode(new byte[] {}, new byte[] {})));
						instance.cachedValue = errorDesc;
						writeCachedString(errorDesc);
						return errorDesc;
					}
				}
			} catch (Throwable t) {
				MobLog.getInstance().e(t);
			}
			return errorDesc;
		}
	}
	
	/** 加密映射内容 */
	private byte[] encryptMap(String key, TreeMap<String, Object> mapValue) {
		// Serialises the map as JSON and AES-128 encodes it; any failure gives null.
		byte[] ret = null;

		try {
			JSONObject obj = new JSONObject(mapValue);
			String objStr = obj.toString();
			ret = Data.AES128Encode(key, objStr);
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		
		return ret;
	}
	
	/** 解密映射内容 */
	private HashMap<String, Object> decryptMap(String key, byte[] encryptedContent){
		// Starts as an empty map, so a thrown decode failure returns an empty map, which
		// hasChanged treats as changed.
		HashMap<String,Object> ret = new HashMap<String, Object>();
		try {
			ret = HashonHelper.fromJson(Data.AES128Decode(key, encryptedContent));
		}catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return ret;
	}
	
	/**
	 * 用随机密钥AES加密数据，并用RSA加密该密钥
	 *
	 * @param data 需要加密的数据
	 */
	private String encrypt(String data) throws Throwable {
		// Output layout is a 4-byte length and the RSA-encrypted key, then a 4-byte length and the
		// AES-encrypted data, all Base64 encoded without line breaks.
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		BufferedOutputStream bos = null;

		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			SecureRandom sr = new SecureRandom();

			// Two random longs give 8 + 8 = 16 bytes, the AES-128 key material ed.
			long sKey = sr.nextLong();
			long siv = sr.nextLong();

			dos.writeLong(sKey);
			dos.writeLong(siv);

			dos.flush();

			byte[] ed = baos.toByteArray();

			baos = new ByteArrayOutputStream();

			// The payload is GZIP-compressed before AES encoding.
			GZIPOutputStream zos = new GZIPOutputStream(baos);
			try {
				bos = new BufferedOutputStream(zos);
				bos.write(data.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
				bos.flush();
			} finally {
				// Closing the GZIP stream writes its trailer, so it must happen before toByteArray
				// reads the compressed bytes.
				CommonUtils.closeQuietly(bos, zos);
			}

			byte[] de = baos.toByteArray();

			byte[] eData = Data.AES128Encode(ed, de);

			// The 16-byte key is encrypted with 1024-bit RSA, with both big integers given in hex.
			byte[] eKey = new MobRSA(1024).encode(ed, new BigInteger(StringDecoder.decode(new byte[]{}, new byte[]{}), 16), new BigInteger(StringDecoder.decode(new byte[]{}, new byte[]{}), 16));

			baos = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(baos);
			try {
				// DataOutputStream writes each length as 4 big-endian bytes, so the receiver can
				// split the key from the data.
				dos2.writeInt(eKey.length);
				dos2.write(eKey);
				dos2.writeInt(eData.length);
				dos2.write(eData);
				dos2.flush();
			} finally {
				CommonUtils.closeQuietly(dos2);
			}

			byte[] enc = baos.toByteArray();
			// NO_WRAP keeps line breaks out of the string sent as a request parameter.
			return Base64.encodeToString(enc, Base64.NO_WRAP);
		} finally {
			CommonUtils.closeQuietly(dos);
			CommonUtils.closeQuietly(baos);
		}
	}
}
