/*
 * Builds Android Bundles of event parameters and hands each one to AppFacade.dispatchEvent along
 * with a decoded event name and an integer code. Every method gets its bundle keys from
 * StringDecoder.decode, so the key names are settled at run time by that decoder. logTimed and
 * logValueEvent are thin wrappers that pass empty strings for the optional fields of
 * logTimedEvent, which then leaves those fields out. The class keeps no state, so its methods can
 * be called in any order.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics2.AppFacade;
import strings.StringDecoder;

public class AnalyticsEvents {

    /**
     * Category, name and action are always put, even when null or empty, and value is always put
     * as a long; result, info and extra are put only when TextUtils.isEmpty reports them
     * non-empty, so both null and "" drop their key.
     */
    public static void logTimedEvent(String category, String name, String action, long value, String result,
                                     String info, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        if (!TextUtils.isEmpty(result)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        }

        if (!TextUtils.isEmpty(info)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
        }

        if (!TextUtils.isEmpty(extra)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        }

        // The same integer code is used by logResultEvent, so both methods dispatch under one
        // code.
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 84071797, bundle);
    }

    public static void logScreenView(Context context, String screenName) {
        // Falls back to the context's class name when no screen name is given
        if (TextUtils.isEmpty(screenName)) {
            // getSimpleName drops the package, so a context of class com.example.MainActivity
            // yields MainActivity.
            screenName = context.getClass().getSimpleName();
        }

        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), screenName);
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 67297141, bundle);
    }

    /**
     * Unlike logTimedEvent, every field here is put without checks, so null or empty arguments
     * still produce their keys.
     */
    public static void logDetailEvent(String category, String name, String action, String label, String detail) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 84071285, bundle);
    }

    public static void logResultEvent(long status, String category, String name, String action, long value, String extra) {
        Bundle bundle = new Bundle();
        // This first entry has a fixed decoded value and takes nothing from the arguments.
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The status code selects one of three fixed values
        if (status == 1L) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (status == 0L) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // Any status other than 1 or 0, such as -1 or 2, lands in this branch.
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
        // A negative value such as -1 leaves the key out, while zero is still put.
        if (value >= 0L) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        }

        if (!TextUtils.isEmpty(extra)) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        }

        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 84071797, bundle);
    }

    public static void logStatusEvent(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 67285621, bundle);
    }

    public static void logTimed(String name, String action, long value, String extra) {
        // The category comes from the decoder instead of the caller, and result and info are
        // passed as empty so logTimedEvent omits them.
        logTimedEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), name, action, value,
                "", "", extra);
    }

    public static void logValueEvent(String category, String name, String action, long value) {
        // Passing empty strings for all three optional fields means only category, name, action
        // and value reach the bundle.
        logTimedEvent(category, name, action, value, "", "", "");
    }


}
