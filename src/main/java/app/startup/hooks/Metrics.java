/*
 * Reads remote config values and asset property entries as strings through AppFacade, then parses
 * them into numbers, with the caller's default as the fallback. The Store instance METRICS does
 * every read; the Metrics instance methods and Companion.lookup only forward to it. The three
 * static log methods write to Logcat at debug, info or error level. They use the tag "Metrics"
 * when no tag is given, and they turn a null message into the text "null".
 */
package app.startup.hooks;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.analytics2.AppFacade;

/** Typed reads of the remote config (keyed values and asset property files), and the logging the callers route through it. */
public final class Metrics {
    public static final Store METRICS = new Store();
    public static final Metrics INSTANCE = new Metrics();
    public static final Companion Companion = new Companion();
    private static final String TAG = "Metrics";

    public interface StringCallback extends AppFacade.StringCallback {
    }

    public interface MapCallback extends AppFacade.ResultCallback {
    }

    public static final class Store {
        public String getString(String key, String defValue) {
            return AppFacade.getConfigValue(key, defValue);
        }

        public int getInt(String key, int defValue) {
            // Goes through getDouble, so "2.9" still reads, and then truncates toward zero: "2.9"
            // gives 2 and "-2.9" gives -2. Values beyond the int range clamp to its ends.
            return (int) getDouble(key, defValue);
        }

        public long getLong(String key, long defValue) {
            String value = getString(key, null);
            try {
                // A missing key, or a value that is not a whole number after trimming (such as
                // "1.5"), gives defValue.
                return value == null ? defValue : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        public double getDouble(String key, double defValue) {
            String value = getString(key, null);
            try {
                return value == null ? defValue : Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        public String getFileString(String fileName, String key, String defValue) {
            return AppFacade.readAssetProperty(fileName, key, defValue);
        }

        public int getFileInt(String fileName, String key, int defValue) {
            // Unlike getInt, this goes through Long.parseLong, so "1.5" gives defValue. A long
            // beyond the int range wraps when narrowed: 4294967297 gives 1.
            return (int) getFileLong(fileName, key, defValue);
        }

        public long getFileLong(String fileName, String key, long defValue) {
            String value = getFileString(fileName, key, null);
            try {
                return value == null ? defValue : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        public InputStream openAsset(String path) {
            try {
                return AppFacade.getContext().getAssets().open(path);
            } catch (IOException e) {
                // A missing or unreadable asset gives null, so callers must check for null. A
                // stream that does open belongs to the caller, who must close it.
                return null;
            }
        }
    }

    public static final class Companion {
        public String lookup(String key, String defValue) {
            return METRICS.getString(key, defValue);
        }
    }

    public long readLong(String key, long defValue) {
        return METRICS.getLong(key, defValue);
    }

    public String readString(String key, String defValue) {
        return METRICS.getString(key, defValue);
    }

    public static int readInt(String key, int defValue) {
        return METRICS.getInt(key, defValue);
    }

    public static void sendEvent(String message, String tag) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    /**
     * mask and marker are not read. Any non-null tag is turned into text with String.valueOf.
     */
    public static void logInfo(String message, Object tag, int mask, Object marker) {
        Log.i(tag == null ? TAG : String.valueOf(tag), String.valueOf(message));
    }

    public static void reportCrash(String message, String tag) {
        Log.e(tag == null ? TAG : tag, String.valueOf(message));
    }
}
