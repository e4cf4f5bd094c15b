/*
 * Exposes the current process name by delegating to ProcessInfo.
 */
package app.prefs2;

import app.runtime.ProcessInfo;

public class KeyProvider {
    public static String getProcessName() {
        return ProcessInfo.getProcessName();
    }
}
