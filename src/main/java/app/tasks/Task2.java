package app.tasks;

import java.util.concurrent.Callable;

/** The crash handler's name for a bolts task: submit runs in the background, await waits, then continues. */
public final class Task2<T> {
    public final bolts.Task<T> task;

    public Task2(bolts.Task<T> task) {
        this.task = task;
    }

    public static <T> Task2<T> submit(Callable<T> callable) {
        return new Task2<>(bolts.Task.callInBackground(callable));
    }

    public static Task2<Void> await(long delayMillis) {
        return new Task2<>(bolts.Task.delay(delayMillis));
    }

    public <R> Task2<R> then(final Task<T, R> next) {
        return new Task2<>(task.continueWith(t -> next.onComplete(new Task2<>(t)), bolts.Task.BACKGROUND_EXECUTOR));
    }
}
