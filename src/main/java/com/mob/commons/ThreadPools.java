package com.mob.commons;

import android.text.TextUtils;

import com.mob.commons.cache.MessageScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;

/**
 * Registry of shared thread pools with named threads.
 */
public class ThreadPools {

    /**
     * Rejection policy that hands the task to the message
     * scheduler instead of dropping it outright.
     */
    public static class PostponeRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                MessageScheduler.getInstance().postImmediate(500L, r);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Factory that produces deterministically-named threads per pool type.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory(int type) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();

            if (TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                namePrefix = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        + poolNumber.getAndIncrement()
                        + CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                namePrefix = poolPrefix + type
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + poolNumber.getAndIncrement()
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public static final String poolPrefix = StringDecoder.decode(new byte[]{}, new byte[]{})
            + CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));

    public static final String defaultPrefix = StringDecoder.decode(new byte[]{}, new byte[]{})
            + CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));

    static final int KEEP_ALIVE = 60;

    // Pool of 2 to 5 threads; rejected tasks go to the rejection handler.
    public static final ThreadPoolExecutor elasticPool = new ThreadPoolExecutor(
            2,
            Math.max(2, 5),
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            new SynchronousQueue(),
            new NamedThreadFactory(0),
            new PostponeRejectionHandler());

    // Single-thread pool for ordered / serial work.
    public static final ThreadPoolExecutor serialPool = new ThreadPoolExecutor(
            1,
            1,
            KEEP_ALIVE * 2,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(),
            new NamedThreadFactory(1));

    public static final ExecutorService cachedPoolOne = Executors.newCachedThreadPool(new NamedThreadFactory(2));

    public static final ExecutorService cachedPoolTwo = Executors.newCachedThreadPool(new NamedThreadFactory(3));

    public static final ExecutorService cachedPoolThree = Executors.newCachedThreadPool(new NamedThreadFactory(4));

    public static final ExecutorService executor = elasticPool, commonExecutor = elasticPool, commonPool = elasticPool,
            EXECUTOR = elasticPool, logExecutor = serialPool;
}
