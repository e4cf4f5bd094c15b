package app.bundles;

import android.os.Bundle;

import java.util.ArrayList;

import app.prefs2.BundleUtils;

/** Copies one entry into a bundle by the type of its value; an event is sent only if all its values copy. */
public final class BundleTransfer {
    public static void transfer(String key, Object value, Bundle target, Bundle source) {
        if (BundleUtils.isDecimal(value)) {
            target.putDouble(key, ((Number) value).doubleValue());
        } else if (BundleUtils.isInteger(value)) {
            target.putLong(key, ((Number) value).longValue());
        } else if (BundleUtils.isString(value)) {
            target.putString(key, (String) value);
        } else if (BundleUtils.isBoolean(value)) {
            target.putBoolean(key, (Boolean) value);
        } else if (BundleUtils.isArrayList(value)) {
            target.putSerializable(key, (ArrayList<?>) value);
        }
    }

    public static boolean shouldSend(int id, Bundle bundle) {
        Bundle copy = new Bundle();
        BundleUtils.copyBundle(copy, bundle);
        return copy.size() == bundle.size();
    }
}
