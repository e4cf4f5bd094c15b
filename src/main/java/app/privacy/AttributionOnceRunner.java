/*
 * Runs an attribution callback at most once per process, with a static flag that is checked and
 * set under a static lock shared by all callers.
 */
package app.privacy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import strings.StringDecoder;
import sat.ayoos_2;
import sm2y28yy.isgy_2;
import yt82.mi_2;

public final class AttributionOnceRunner {
    public static final AttributionOnceRunner INSTANCE = new AttributionOnceRunner();

    public static final AtomicBoolean executed = new AtomicBoolean(false);
    public static final ReentrantLock lock = new ReentrantLock();

    // 整个进程内只执行一次，之后的调用直接忽略
    public void runOnce(AttributionData attribution, ayoos_2<? super AttributionData, mi_2> action) {
        isgy_2.gm72y(attribution, StringDecoder.decode(new byte[]{}, new byte[]{}));
        isgy_2.gm72y(action, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The lock makes the check-and-set atomic across threads. The action runs after unlocking,
        // so a slow action does not hold the lock, and a concurrent second caller returns at once
        // without waiting for it.
        lock.lock();

        try {
            if (executed.get()) {
                return;
            }

            // The flag is set before the action runs, so an action that throws is not retried.
            executed.compareAndSet(false, true);
        } finally {
            lock.unlock();
        }

        action.invoke(attribution);
    }
}
