/*
 * Tests DeviceStatusChecker. One check logs analytics events to AnalyticsFactory's shared log,
 * hands its boolean result to StatusResultDispatcher listeners and stores it so a new dispatcher
 * can load it. Repeated checks are throttled, and reports are limited even when a check runs
 * again.
 */
package devicestatus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStatusCheckerTest {
    private Application application;
    /**
     * Each test has its own dispatcher; the listener added in setUp collects every published
     * result into results.
     */
    private final StatusResultDispatcher dispatcher = new StatusResultDispatcher();
    private final List<Boolean> results = new ArrayList<>();
    private List<Pair<Integer, Bundle>> events;
    private int before;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        dispatcher.listeners.add(results::add);
        // The log belongs to the factory's shared instance and keeps events from earlier tests, so
        // before marks where this test's events start.
        events = AnalyticsFactory.getInstance().getLogged();
        before = events.size();
    }

    @Test
    public void checkReportsEachFlagAndPublishesTheResult() {
        new DeviceStatusChecker(application, dispatcher).checkDeviceStatus(application);

        // Fifteen new events: the one at before is the summary with action key_device_status_spo,
        // and the one at before + 14 carries the _13 suffix.
        assertEquals(15, events.size() - before);
        Bundle summary = events.get(before).second;
        assertEquals(Integer.valueOf(67247477), events.get(before).first);
        assertEquals("key_device_status_spo", summary.getString("action_s"));
        assertEquals("false", summary.getString("result_code_s"));
        assertEquals("key_device_status_spo_13", events.get(before + 14).second.getString("action_s"));
        assertEquals(List.of(false), results);
        // A fresh dispatcher that loads from the application shows the result was stored, not just
        // held in the first dispatcher.
        StatusResultDispatcher restarted = new StatusResultDispatcher();
        restarted.loadCachedResult(application);
        assertEquals(Boolean.FALSE, restarted.cachedResult);
    }

    @Test
    public void checksAreThrottledAndReportsLimited() {
        DeviceStatusChecker checker = new DeviceStatusChecker(application, dispatcher);
        checker.checkDeviceStatus(application);
        // The immediate second call adds no events, so the count stays at 15.
        checker.checkDeviceStatus(application);
        assertEquals(15, events.size() - before);

        // a minute later the check runs again, but a report was sent less than three hours ago
        application.getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putLong("key_device_status_check_last_time", System.currentTimeMillis() - 120_000L).commit();
        // The last-check time is moved back 120 000 ms (two minutes). The check count rising to 2
        // shows the check ran again, yet the event count stays at 15 because a report went out
        // less than three hours earlier.
        checker.checkDeviceStatus(application);
        assertEquals(15, events.size() - before);
        assertEquals(2, application.getSharedPreferences("", Context.MODE_PRIVATE).getInt("key_device_status_check_num", 0));
    }
}
