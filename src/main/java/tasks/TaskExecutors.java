/*
 * Holds one shared cached thread pool that starts threads on demand and reuses idle ones.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private TaskExecutors() {
    }
}
