package app.webcore;

import android.content.Context;
import android.webkit.CookieManager;

/** Process-wide set-up of the in-app web views, done once: they keep cookies. */
public final class WebCore {
    private static Context appContext;

    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
