/*
 * Static helpers where each four-argument overload chooses between the given key and null from the
 * mask and forwards to its two-argument overload; the fourth argument is never read.
 */
package app.bundle;

import strings.StringDecoder;

public final class ParamUtilsKt {
	/**
	 * Decoded once when the class is initialized and shared by every caller.
	 */
	public static final String defaultKey = StringDecoder.decode(new byte[]{}, new byte[]{});

	// The four-argument variants replace the key with null when bit 2 of the mask is set.
	public static void logWarning(String message, String key, int mask, Object specify) {
		// e.g. mask 3 gives 3 & 2 = 2, so null is passed; mask 1 gives 0, so key is passed
		// unchanged.
		logWarning(message, (mask & 2) != 0 ? null : key);
	}

	public static void logError(String message, String key, int mask, Object specify) {
		logError(message, (mask & 2) != 0 ? null : key);
	}

	public static void reportCrash(String message, String key, int mask, Object specify) {
		reportCrash(message, (mask & 2) != 0 ? null : key);
	}

	public static final void logWarning(String message, String key) {
	}

	public static final void logError(String message, String key) {
	}

	public static final void reportCrash(String message, String key) {
	}

	public static void sendEvent(String type, String key, int mask, Object specify) {
		sendEvent(type, (mask & 2) != 0 ? null : key);
	}

	public static final void sendEvent(String type, String key) {
	}
}
