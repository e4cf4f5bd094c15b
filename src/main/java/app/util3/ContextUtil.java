package app.util3;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {
    /** A context is usable unless it is missing or an activity that is finishing or destroyed. */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
