/*
 * Wraps a task so callers can start work on an executor or in the background, chain continuations,
 * and then read cancellation, failure, error and result.
 */
package tgg2tg;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Task;

/**
 * bolts.Task under obfuscated names: y2ay = call(Callable, Executor), ym = callInBackground,
 * syittsoai = UI_THREAD_EXECUTOR, s8iy / as82 = continueWith, tgg2tg = isCancelled, mi = isFaulted,
 * gyyyttggm = getError, s288 = getResult.
 */
public class y2mam_2<T> {
    public static final Executor syittsoai = Task.UI_THREAD_EXECUTOR;

    private final Task<T> task;

    private y2mam_2(Task<T> task) {
        this.task = task;
    }

    public static <T> y2mam_2<T> y2ay(Callable<T> callable, Executor executor) {
        return new y2mam_2<>(Task.call(callable, executor));
    }

    public static <T> y2mam_2<T> ym(Callable<T> callable) {
        return new y2mam_2<>(Task.callInBackground(callable));
    }

    public <R> y2mam_2<R> s8iy(Continuation<T, R> continuation) {
        // The continuation gets this wrapper, not the finished task, so it reads the outcome of
        // the step it was chained to; whatever it returns becomes the new wrapper's result.
        return new y2mam_2<>(task.continueWith(done -> continuation.then(this)));
    }

    public <R> y2mam_2<R> as82(Continuation<T, R> continuation, Executor executor) {
        // Same as s8iy, but the continuation runs on the given executor, such as syittsoai for the
        // UI thread.
        return new y2mam_2<>(task.continueWith(done -> continuation.then(this), executor));
    }

    public boolean tgg2tg() {
        return task.isCancelled();
    }

    public boolean mi() {
        return task.isFaulted();
    }

    public Exception gyyyttggm() {
        return task.getError();
    }

    public T s288() {
        return task.getResult();
    }

    public interface Continuation<T, R> {
        R then(y2mam_2<T> task) throws Exception;
    }
}
