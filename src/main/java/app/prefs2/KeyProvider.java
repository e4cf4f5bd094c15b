package app.prefs2;

import android.app.Application;

public class KeyProvider {
    public static String getConfigValue() {
        String ret = Application.getProcessName();
        return ret;
    }
}
