/*
 * Static helpers that test which value types a Bundle entry holds, plus a copy routine that hands
 * each entry of one Bundle to BundleTransfer along with both Bundles. Five public key strings are
 * decoded once, when the class loads. logEvent accepts a task id and message but has an empty
 * body.
 */
package app.prefs2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Set;

import app.bundles.BundleTransfer;
import strings.StringDecoder;

public class BundleUtils {

    /**
     * Each key constant is computed by StringDecoder during class initialisation, so any failure
     * there surfaces on first use of BundleUtils.
     */
    public static final String firstKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String secondKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String thirdKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String fourthKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String fifthKey = StringDecoder.decode(
            new byte[]{}, new byte[]
            {});

    /**
     * Only boxed Double and Float match; a null argument gives false, as instanceof does for every
     * check here.
     */
    public static boolean isDecimal(Object obj) {
        return obj instanceof Double || obj instanceof Float;
    }

    /**
     * Only Integer and Long count, so Short and Byte values return false.
     */
    public static boolean isInteger(Object obj) {
        return obj instanceof Integer || obj instanceof Long;
    }

    public static boolean isString(Object obj) {
        return obj instanceof String;
    }

    public static boolean isBoolean(Object obj) {
        return obj instanceof Boolean;
    }

    public static boolean isArrayList(Object obj) {
        return obj instanceof ArrayList;
    }

    /**
     * The loop walks the key set of additions and passes each key, its value and both Bundles to
     * BundleTransfer.transfer, so additions must be non-null.
     */
    public static void copyBundle(Bundle old, Bundle additions) {
        Set<String> keys = additions.keySet();
        for (String key : keys) {
            BundleTransfer.transfer(key, additions.get(key), old, additions);
        }
    }

    // intentionally does nothing
    public static void logEvent(int taskId, String msg) {
    }

}
