/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones,
 * without limit, when all are busy.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread. */
public final class BackgroundExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
