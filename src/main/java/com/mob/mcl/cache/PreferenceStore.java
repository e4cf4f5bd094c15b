/*
 * Static, synchronized accessors over one SharePrefrenceHelper file, each reading or writing one
 * fixed key named by StringDecoder.decode. The helper is built lazily on first use from MobSDK's
 * context, so that context must exist before any call.
 */
package com.mob.mcl.cache;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import strings.StringDecoder;

public class PreferenceStore {
	private static SharePrefrenceHelper prefs;

	public static synchronized long getLong() {
		ensurePrefs();
		return prefs.getLong(StringDecoder.decode(new byte[0], new byte[0]));
	}

	public static synchronized boolean getBoolean() {
		ensurePrefs();
		// Returns true when the key has never been written.
		return prefs.getBoolean(StringDecoder.decode(new byte[0], new byte[0]), true);
	}

	public static synchronized void setStoredText(String value) {
		ensurePrefs();
		prefs.putString(StringDecoder.decode(new byte[0], new byte[0]), value);
	}

	public static synchronized void setBoolean(boolean value) {
		ensurePrefs();
		prefs.putBoolean(StringDecoder.decode(new byte[0], new byte[0]), value);
	}

	public static synchronized void setLong(long value) {
		ensurePrefs();
		prefs.putLong(StringDecoder.decode(new byte[0], new byte[0]), value);
	}

	/**
	 * Only synchronized methods call this, so one helper instance is created. It opens the
	 * preference file in mode 0.
	 */
	private static void ensurePrefs() {
		if (prefs == null) {
			prefs = new SharePrefrenceHelper(MobSDK.getContext().getApplicationContext());
			prefs.open(StringDecoder.decode(new byte[0], new byte[0]), 0);
		}
	}

	public static synchronized String getString() {
		ensurePrefs();
		return prefs.getString(StringDecoder.decode(new byte[0], new byte[0]));
	}

	public static synchronized String getStoredText() {
		ensurePrefs();
		return prefs.getString(StringDecoder.decode(new byte[0], new byte[0]));
	}

	public static synchronized void setString(String value) {
		ensurePrefs();
		prefs.putString(StringDecoder.decode(new byte[0], new byte[0]), value);
	}
}
