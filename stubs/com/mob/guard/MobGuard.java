// Stand-in for the guard SDK (com.mob.guard.MobGuard), which issues a guard id from its own service. That service is
// not on this machine, so there is no id and no change to report; listeners are kept.
package com.mob.guard;

import java.util.ArrayList;
import java.util.List;

public class MobGuard {
    private static final List<OnIdChangeListener> listeners = new ArrayList<OnIdChangeListener>();
    private static String guardId;

    public static synchronized String getGuardId() {
        return guardId;
    }

    public static synchronized void getGuardId(OnIdChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
