/*
 * Returns the Activity class used for the browser screen, which is always ActivityBrowserImp.
 */
package app.web;

import android.app.Activity;

import org.n.activity.ActivityBrowserImp;

public class BrowserActivityProvider {

    public static Class<? extends Activity> getActivityClass() {
        return ActivityBrowserImp.class;
    }
}
