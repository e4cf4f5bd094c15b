/*
 * Wraps runTask so any Throwable it throws goes to onError instead of escaping run, and none of
 * the parent's hook methods are called.
 */
package com.mob.pushsdk.error;

public abstract class BaseTask extends TaskRunner.BaseTask {
    @Override
    public void run() {
        try {
            runTask();
        } catch (Throwable t) {
            onError(t);
        }
    }

    public abstract void runTask();
}
