/*
 * Holds shared download constants: a set of string keys, suffix helpers built from StringDecoder
 * output, three mutable static limits, and getters that first call
 * DownloadSettings.getInstance(context).load() and then return a value. Only getRetryLimit returns
 * one of the static fields after that load call. The batch size, timeout, interval and thread
 * count getters return fixed numbers, and getScanTimeout reads its field without loading settings.
 * The static limits are public and not final, so any code may change them, and later reads see
 * that change.
 */
package app.download;

import android.content.Context;

import strings.StringDecoder;

public class Config {
    /**
     * Each key is computed once, when the class is first initialised, so every later use shares
     * the same string reference.
     */
    public static final String KEY_ATTEMPTS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_DATA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_DESCRIPTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_EXPIRES = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_FLAGS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_HASH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_INDEX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LEVEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LOG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_MIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_MODIFIED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_OWNER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SCOPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SIZE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_STATE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_STATUS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_URI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * getRetryLimit returns this field as it stands once the settings load has run; queueLimit has
     * no getter here.
     */
    public static int retryLimit = 3;
    public static int queueLimit = 30;
    public static int scanTimeout = 30;

    /**
     * Loads settings on every call, then returns retryLimit, which is 3 unless something has
     * changed the field.
     */
    public static int getRetryLimit(Context context) {
        DownloadSettings.getInstance(context).load();
        return retryLimit;
    }

    /**
     * The load call still runs each time, but it does not affect the return value, which is always
     * 10.
     */
    public static int getBatchSize(Context context) {
        DownloadSettings.getInstance(context).load();
        return 10;
    }

    /**
     * Appends three decoded parts after s; with a null s, Java string concatenation starts the
     * result with the text null.
     */
    public static final String suffixedName(String s) {
        return s + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String suffixedValue(String s) {
        return s + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns 60000 milliseconds, one minute, after loading settings; getIntervalMillis below
     * returns the same number.
     */
    public static int getTimeoutMillis(Context context) {
        DownloadSettings.getInstance(context).load();
        return 60000;
    }

    public static int getIntervalMillis(Context context) {
        DownloadSettings.getInstance(context).load();
        return 60000;
    }

    public static final String suffixedKey(String s) {
        return s + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String suffixedPath(String s) {
        return s + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns 1 after the settings load; the count is not taken from any field.
     */
    public static int getThreadCount(Context context) {
        DownloadSettings.getInstance(context).load();
        return 1;
    }

    /**
     * Unlike the other getters it takes no Context and skips the settings load, returning
     * scanTimeout directly (30 unless changed).
     */
    public static int getScanTimeout() {
        return scanTimeout;
    }
}
