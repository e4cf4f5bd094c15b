/*
 * A process-wide singleton that sends cache messages and errors to MobLog at debug level, each
 * under a fixed text from StringDecoder.decode.
 */
package com.mob.mcl.cache;

import com.mob.tools.MobLog;

import strings.StringDecoder;

public class CacheLogger {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CacheLogger instance = new CacheLogger();

	public void logMessage(String message) {
		MobLog.getInstance().d(StringDecoder.decode(new byte[0], new byte[0]) + message);
	}

	public void logError(Throwable th) {
		MobLog.getInstance().d(th, StringDecoder.decode(new byte[0], new byte[0]), new Object[0]);
	}

	public void logError(String text, Throwable th) {
		MobLog.getInstance().d(th, StringDecoder.decode(new byte[0], new byte[0]), new Object[0]);
	}

	public void logDebug(String message) {
		MobLog.getInstance().d(StringDecoder.decode(new byte[0], new byte[0]) + message);
	}

	public static CacheLogger getInstance() {
		return instance;
	}

	private CacheLogger() {
	}
}
