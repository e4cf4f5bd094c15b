/*
 * Drives IntervalGate through a small Gate subclass with a fixed key and interval. The last-run
 * time is kept in PrefsStore under that key. The tests write the stored time directly to simulate
 * elapsed time and a clock that moved backwards.
 */
package app.expiry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class IntervalGateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dueWhenNeverRunThenAfterTheIntervalOrWhenTheClockWentBack() {
        Gate gate = new Gate(context, 60000L);
        assertTrue(gate.isDue());

        gate.recordRun();
        assertFalse(gate.isDue());

        // 61000 ms ago exceeds the 60000 ms interval by one second, so the gate is due again.
        PrefsStore.putLong(context, Gate.KEY, System.currentTimeMillis() - 61000L);
        assertTrue(gate.isDue());

        // A stored time one hour in the future also counts as due, so a clock set back never
        // blocks the gate.
        PrefsStore.putLong(context, Gate.KEY, System.currentTimeMillis() + 3600000L);
        assertTrue(gate.isDue());

        gate.recordRun();
        // resetTimestamp after recordRun makes the gate due at once, as if it had never run.
        gate.resetTimestamp();
        assertTrue(gate.isDue());
    }

    @Test
    public void neverDueWhileTriggeredOrWithANegativeInterval() {
        Gate gate = new Gate(context, 60000L);
        // trigger sets triggered, and while it is set isDue is false even though this gate has
        // never recorded a run.
        gate.trigger(new IntervalGate.Args(null));
        assertTrue(gate.triggered);
        assertFalse(gate.isDue());

        // A negative interval keeps the gate from ever being due, even on its first check.
        assertFalse(new Gate(context, -1L).isDue());
    }

    /**
     * Gate always reports enabled and does nothing on trigger, so the tests exercise only
     * IntervalGate's own timing and trigger state.
     */
    static final class Gate extends IntervalGate {
        static final String KEY = "gate-under-test";
        final long interval;

        Gate(Context context, long interval) {
            super(context);
            this.interval = interval;
        }

        @Override
        public void onTrigger(Args args) {
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getKey() {
            return KEY;
        }

        @Override
        public long getIntervalMillis() {
            return interval;
        }
    }
}
