/*
 * Keeps a process-wide map of identity values, loaded once from a GZIP-compressed, Java-serialized
 * file in a subdirectory of the app's files directory. getInstance creates the single instance on
 * its first call, using that call's context, and the constructor fills the map from the file.
 * saveStatus rewrites the file with the given id and flag but does not touch the loaded map. New
 * values therefore only appear in memory after the file is loaded again in a new process.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.text.TextUtils;

import com.mob.commons.CommonUtils;
import com.mob.commons.CryptoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import strings.StringDecoder;

@SuppressWarnings("unchecked")
public class IdentityCache {

	private Context context;
	private HashMap<String, Object> cacheMap;
	private static IdentityCache instance;
	private static final String cacheFileName = CryptoUtils.decrypt(StringDecoder.decode(new byte[]{}, new byte[]{}));

	/**
	 * Any read failure is swallowed, leaving an empty but non-null map.
	 */
	private IdentityCache(Context context) {
		this.context = context;
		cacheMap = new HashMap<String, Object>();
		HashMap<String, Object> cacheMap = null;
		try {
			cacheMap = (HashMap<String, Object>) readFromFile(getCacheFile(context, cacheFileName));
			if(cacheMap != null && cacheMap.size() > 0) {
				this.cacheMap.putAll(cacheMap);
			}
		} catch(Throwable e) {}
	}

	public static synchronized IdentityCache getInstance(Context context) {
		if(instance == null) {
			instance = new IdentityCache(context);
		}
		return instance;
	}

	/**
	 * Returns the internal map itself, so changes a caller makes alter the cached state.
	 */
	public synchronized HashMap<String, Object> getCacheMap() {
		return cacheMap;
	}

	public synchronized boolean saveStatus(String id, boolean enable) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// An empty id is left out of the file rather than stored as empty.
			if(!TextUtils.isEmpty(id)) {
				map.put(CryptoUtils.decrypt(StringDecoder.decode(new byte[]{}, new byte[]{})), id);
			}
			map.put(CryptoUtils.decrypt(StringDecoder.decode(new byte[]{}, new byte[]{})), enable);
			return writeToFile(getCacheFile(context, cacheFileName), map);
		} catch(Throwable t) {}
		return false;
	}

	private static File getCacheFile(Context context, String fileName) {
		try {
			String path = context.getFilesDir().getAbsolutePath() + CryptoUtils.decrypt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			File file = new File(path);
			// A plain file sitting at the directory path is deleted so the directory can be
			// created in its place.
			if(!file.exists() || !file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
			return new File(file, fileName);
		} catch(Throwable t) {}
		// A null result makes the callers' exists() calls throw, and their catch blocks turn that
		// into null or false.
		return null;
	}

	private static Object readFromFile(File cacheFile) {
		Object ret = null;
		try {
			if(!cacheFile.exists()) {
				return null;
			}
			FileInputStream cacheFis = null;
			GZIPInputStream cacheGzip = null;
			ObjectInputStream cacheOis = null;

			try {
				cacheFis = new FileInputStream(cacheFile);
				cacheGzip = new GZIPInputStream(cacheFis);
				cacheOis = new ObjectInputStream(cacheGzip);
				ret = cacheOis.readObject();
				return ret;
			} catch(Throwable t) {
			} finally {
				CommonUtils.closeQuietly(cacheOis, cacheGzip, cacheFis);
			}
		} catch(Throwable t) {}
		return null;
	}

	private static boolean writeToFile(File cacheFile, Object object) {
		try {
			if(cacheFile.exists()) {
				// The old file is removed before writing, so a failed write leaves no cache file
				// at all.
				cacheFile.delete();
			}
			if(!cacheFile.getParentFile().exists()) {
				cacheFile.getParentFile().mkdirs();
			}
			cacheFile.createNewFile();
			FileOutputStream cacheFos = null;
			GZIPOutputStream cacheGzip = null;
			ObjectOutputStream cacheOos = null;

			try {
				cacheFos = new FileOutputStream(cacheFile);
				cacheGzip = new GZIPOutputStream(cacheFos);
				cacheOos = new ObjectOutputStream(cacheGzip);
				cacheOos.writeObject(object);
				cacheOos.flush();
				return true;
			} catch(Throwable t) {
			} finally {
				// Closing the object stream first also closes the GZIP stream, which writes its
				// trailer before the file stream is closed.
				CommonUtils.closeQuietly(cacheOos, cacheGzip, cacheFos);
			}
		} catch(Throwable t) {}
		return false;
	}
}
