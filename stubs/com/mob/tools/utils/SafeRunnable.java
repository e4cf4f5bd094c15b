// Stand-in for the vendor SDK's runnable (com.mob.tools.utils.SafeRunnable): runs safeRun and logs what it throws.
package com.mob.tools.utils;

import com.mob.tools.MobLog;

public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            MobLog.getInstance().w(t);
        }
    }

    public abstract void safeRun();
}
