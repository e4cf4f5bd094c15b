// Stand-in for the vendor SDK's scheduler task (com.mob.tools.utils.ScheduledTask): a Runnable whose work is execute().
package com.mob.tools.utils;

public abstract class ScheduledTask implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
