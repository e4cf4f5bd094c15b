// Stand-in for the older Bugly SDK's client info (not served in this shape): one instance holding the process name.
package info;

import android.content.Context;

import jni.NativeCrashHandler;

public final class ClientInfo {
    private static ClientInfo instance;
    public String processName;
    public NativeCrashHandler nativeCrashHandler;

    public static synchronized ClientInfo init(Context context) {
        if (instance == null) {
            instance = new ClientInfo();
            instance.processName = AppInfo.getProcessName(context);
        }
        return instance;
    }

    public static synchronized ClientInfo getInstance() {
        return instance;
    }
}
