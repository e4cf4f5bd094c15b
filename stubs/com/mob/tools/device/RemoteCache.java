// Stand-in for the vendor SDK's remote cache process (com.mob.tools.device.RemoteCache). Nothing in this build starts
// it, so it is never running.
package com.mob.tools.device;

public class RemoteCache {
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }
}
