/*
 * Runs Runnables on one shared scheduled pool, either at once or after a delay in milliseconds.
 * The execute-style static methods all forward to that same pool, so they differ only in name. The
 * nested BaseTask calls its five hooks in a fixed order and hands a Throwable from any of them to
 * onError, which skips the hooks after the one that threw.
 */
package com.mob.pushsdk.error;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    /**
     * Daemon threads let the process exit while tasks are still queued; with two threads, at most
     * two tasks run at once and the rest wait in the pool's queue.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        // The delay counts from this call; a zero or negative delay runs the task as soon as a
        // thread is free.
        EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void executeReport(Runnable task) {
        execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runTask(Runnable task) {
        execute(task);
    }

    public static void submit(Runnable task) {
        execute(task);
    }

    // Subclasses override run() or one of the hooks it calls
    public abstract static class BaseTask implements Runnable {
        @Override
        public void run() {
            try {
                execute();
                perform();
                onRun();
                doTask();
                onExecute();
            } catch (Throwable t) {
                onError(t);
            }
        }

        public void execute() throws Throwable {
        }

        public void perform() throws Throwable {
        }

        public void onRun() throws Throwable {
        }

        public void doTask() throws Throwable {
        }

        public void onExecute() throws Throwable {
        }

        public void onError(Throwable t) {
        }

        public String getName() {
            return getClass().getName();
        }
    }

    public abstract static class Task implements Runnable {
    }
}
