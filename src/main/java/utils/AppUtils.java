package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.UUID;

import app.cookie.CookieUtils;
import app.cookie.QuerySigner;

public final class AppUtils {
    private static final String PREFS = "app_utils";
    private static final String INSTALL_ID = "install_id";
    private static int statusBarHeight = -1;

    private AppUtils() {
    }

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The view with that id under parent, or null when parent is null. */
    public static View findViewSafe(View parent, int id) {
        return parent != null ? parent.findViewById(id) : null;
    }

    /** The status bar's height in pixels, read once. */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            int res = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = res > 0 ? context.getResources().getDimensionPixelSize(res) : 0;
        }
        return statusBarHeight;
    }

    /** The part of a path after its last dot, or "" when it has none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }

    public static boolean containsCode(int loginType) {
        return CookieUtils.containsCode(loginType);
    }

    public static boolean launchIntent(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A random id made on first use and kept for this install. */
    public static synchronized String getInstallId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_ID, id).apply();
        }
        return id;
    }

    /** The bundle's entries as a signed query string (see QuerySigner). */
    public static String buildSignedQuery(Context context, Bundle bundle) {
        return QuerySigner.buildSignedQuery(context, bundle);
    }

    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
