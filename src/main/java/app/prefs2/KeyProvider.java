package app.prefs2;

import app.util2.ProcessInfo;

public class KeyProvider {
    public static String getConfigValue() {
        String ret = ProcessInfo.getProcessName();
        return ret;
    }
}
