// Stand-in for the vendor SDK's background scheduler (com.mob.commons.cache.MessageScheduler): one scheduled thread;
// schedule() creates the named task class after the delay, hands it its tag and runs it. decode() hands the text back
// as it stands.
package com.mob.commons.cache;

import com.mob.tools.MobLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageScheduler {
    private static final MessageScheduler instance = new MessageScheduler();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static MessageScheduler getInstance() {
        return instance;
    }

    public static String decode(String s) {
        return s;
    }

    public void postImmediate(long delayMillis, Runnable task) {
        executor.schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }

    public void postSlow(long delaySeconds, Runnable task) {
        executor.schedule(task, Math.max(0, delaySeconds), TimeUnit.SECONDS);
    }

    public void schedule(long delaySeconds, final Class<?> taskClass, final Object[] args, int flags) {
        postSlow(delaySeconds, new Runnable() {
            public void run() {
                try {
                    Object task = taskClass.newInstance();
                    if (task instanceof TimedTask && args != null && args.length > 1) {
                        ((TimedTask) task).tag = args[1];
                    }
                    ((Runnable) task).run();
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
            }
        });
    }
}
