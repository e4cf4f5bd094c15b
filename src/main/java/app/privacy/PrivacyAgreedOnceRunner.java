/*
 * Runs the privacy-agreed callback at most once per process. A static lock guards the
 * check-and-set of a static flag, and the action runs after the lock is released.
 */
package app.privacy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import strings.StringDecoder;
import sat.tg28_2;
import sm2y28yy.isgy_2;
import yt82.mi_2;

public final class PrivacyAgreedOnceRunner {
    public static final PrivacyAgreedOnceRunner INSTANCE = new PrivacyAgreedOnceRunner();

    public static final AtomicBoolean executed = new AtomicBoolean(false);
    public static final ReentrantLock lock = new ReentrantLock();

    // 整个进程内只执行一次，之后的调用直接忽略
    public void runOnce(tg28_2<mi_2> action) {
        isgy_2.gm72y(action, StringDecoder.decode(new byte[]{}, new byte[]{}));
        lock.lock();

        try {
            if (executed.get()) {
                return;
            }

            // Set before the action is invoked, so a concurrent or later caller returns even while
            // the first action is still running, and an action that throws is not retried.
            executed.compareAndSet(false, true);
        } finally {
            lock.unlock();
        }

        // Outside the lock, so a runOnce made from inside the action just sees the flag and
        // returns.
        action.invoke();
    }
}
