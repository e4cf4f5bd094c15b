package app.util2;

import android.content.Context;
import android.content.Intent;

/**
 * Straightforward wrappers around starting activities and getting system services.
 */
public class IntentLauncher {

    /**
     * Optionally adds {@code FLAG_ACTIVITY_NEW_TASK} and starts the activity.
     *
     * @return true when the activity was started
     */
    public static boolean startActivityNewTask(Context context, Intent intent, boolean isTask) {
        if (isTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startActivity2(context, intent);
    }

    /**
     * Starts the activity from the application context.
     *
     * @return true when the activity was started
     */
    public static boolean startActivity2(Context context, Intent intent) {
        try {
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            // Ignore.
        }
        return false;
    }

    /**
     * Gets a system service from the application context.
     *
     * @return the service object
     */
    public static Object getSystemService2(Context context, String service) {
        return context.getApplicationContext().getSystemService(service);
    }
}
