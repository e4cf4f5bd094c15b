/*
 * Checks that SessionTracker reports a timed step through the tracking listener, and sends nothing
 * when the step has no success value. Before each test the analytics facade is initialised and a
 * listener on TrackerHolder records each event's code and bundle in arrival order. Assertions then
 * index both lists by the event's position.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AppFacade;
import app.tracking2.TrackerHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTrackerTest {
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    @Before
    public void listen() {
        AppFacade.initialize(RuntimeEnvironment.getApplication());
        // The listener is set after initialize so it is in place for the tracker's events. The
        // lists are instance fields and JUnit builds a new instance per test, so each test starts
        // with empty lists.
        TrackerHolder.setEventListener((name, code, bundle) -> {
            ids.add(code);
            bundles.add(bundle);
        });
    }

    @Test
    public void markedStepIsTimedWithAPersistedCounter() {
        SessionTracker tracker = new SessionTracker();
        tracker.markStart("load");
        tracker.markSuccess("load", "ok");
        // Logging the same step twice gives two events whose counter goes from 1 to 2, so the
        // count is kept across calls rather than restarted for each log.
        tracker.logTiming("load", true);
        tracker.logTiming("load", true);

        assertEquals(84071797, (int) ids.get(0));
        // all keys are hidden (""), so each bundle keeps the last value put: the counter
        assertEquals("1", bundles.get(0).getString(""));
        assertEquals("2", bundles.get(1).getString(""));
    }

    @Test
    public void stepWithoutSuccessValueIsNotReported() {
        SessionTracker tracker = new SessionTracker();
        tracker.markStart("load");
        // An empty success value is enough to suppress the report, even though a start was marked.
        tracker.markSuccess("load", "");
        tracker.logTiming("load", false);

        assertTrue(ids.isEmpty());
    }
}
