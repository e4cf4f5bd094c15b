/*
 * Adapts a Runnable so it can also serve as a Bolts continuation; it runs the wrapped task once
 * per call to either run or then.
 */
package app.util3;

import bolts.Continuation;
import bolts.Task;

public class RunnableTask
implements Continuation<Void, Object>,
Runnable {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.run();
    }

    /**
     * Does not inspect the antecedent task's result or error, and always yields null.
     */
    @Override
    public Object then(Task<Void> task) throws Exception {
        this.runnable.run();
        return null;
    }
}
