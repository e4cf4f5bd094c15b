package app.runtime;

import android.app.Application;

/** Facts about the current process. */
public final class ProcessInfo {
    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** Whether this is one of the app's secondary processes (a name with ':'), not its main one. */
    public static boolean isVirtual() {
        String name = getProcessName();
        return name != null && name.indexOf(':') >= 0;
    }
}
