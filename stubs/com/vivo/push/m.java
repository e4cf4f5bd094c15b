// Stand-in for the vivo push SDK's thread helper com.vivo.push.m: runs a task off the caller's thread.
package com.vivo.push;

public final class m {
    public static void b(Runnable task) {
        new Thread(task).start();
    }
}
