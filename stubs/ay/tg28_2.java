// Stand-in for Tinker's TinkerServiceInternals (obfuscated as ay.tg28_2; Tinker is not served): myy2iaysa =
// isTinkerPatchServiceRunning, true when a process of this app named ":patch" runs.
package ay;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class tg28_2 {
    public static boolean myy2iaysa(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName != null && process.processName.equals(context.getPackageName() + ":patch")) {
                    return true;
                }
            }
        }
        return false;
    }
}
