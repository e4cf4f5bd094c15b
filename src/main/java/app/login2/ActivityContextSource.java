/*
 * Supplies an Activity as the Context for login sessions by casting the given Context when it is
 * constructed.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;

public class ActivityContextSource implements ContextSource {
    public Activity activity;

    public ActivityContextSource(Context context) {
        // The cast throws ClassCastException unless the context is an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public Context getContext() {
        return this.activity;
    }
}
