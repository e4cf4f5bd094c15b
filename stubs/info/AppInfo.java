// Stand-in for the older Bugly SDK's app info helper (not served in this shape): the current process name.
package info;

import android.app.Application;
import android.content.Context;

public final class AppInfo {
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
