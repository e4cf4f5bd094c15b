/*
 * Abstract layout base for web views bound to an Activity and a string key; subclasses supply
 * load-state and release logic, while shared helpers write cookies and resume WebView timers.
 */
package ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class BaseWebLayout extends FrameLayout {

    public Activity activity;
    public final String key;

    public BaseWebLayout(Activity activity, String key) {
        super(activity);
        this.activity = activity;
        this.key = key;
    }

    public abstract boolean isLoaded();

    public abstract void release();

    public void syncCookie(String url, String cookie) {

        // Null or empty cookies are skipped without touching the cookie store.
        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        // createInstance must run before getInstance two lines below, which otherwise throws.
        CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
        CookieManager.getInstance().setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public static void resumeWebTimers(WebView webV) {
        if (null == webV) {
            return;
        }
        // Any error from resumeTimers is ignored.
        try {
            webV.resumeTimers();
        } catch (Throwable e) {
        }
    }

    /**
     * A null key yields false; only the exact empty string counts.
     */
    public boolean isKeyEmpty() {
        return "".equals(this.key);
    }

}
