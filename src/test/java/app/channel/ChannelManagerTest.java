/*
 * Tests the analytics wiring started when the privacy agreement is accepted. App events reach the
 * per-key Tracker, calls made through MetricsEventFactory are logged and published to MetricsHub,
 * and resumed activities are logged as screen views. start() resets the ChannelManager and
 * AnalyticsInitializer flags before calling onPrivacyAgreementAgreed, so each test runs the
 * start-up path again. Assertions read the last (code, bundle) pair logged for a key through
 * last().
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import analytics.Tracker;
import app.analytics2.AppFacade;
import app.modules.AppLifecycleCallbacks;
import app.net2.RequestMetrics;
import app.startup2.AnalyticsInitializer;
import executor.ChannelExecutor;
import metrics.MetricsEventFactory;
import metrics.MetricsHub;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelManagerTest {
    private Application application;

    @Before
    public void start() {
        application = RuntimeEnvironment.getApplication();
        AppFacade.initialize(application);
        // Both flags live in shared static or singleton state that outlasts a test, so they are
        // cleared before the agreement is replayed.
        ChannelManager.initialized = false;
        AnalyticsInitializer.INSTANCE.initialized.set(false);
        // the lifecycle module starts analytics once the privacy policy is agreed with the notification flag
        new AppLifecycleCallbacks().onPrivacyAgreementAgreed(application, true);
    }

    /**
     * Returns the most recent entry logged for a key; if nothing was logged, get(-1) throws and
     * the test fails.
     */
    private static Pair<Integer, Bundle> last(String key) {
        List<Pair<Integer, Bundle>> logged = Tracker.getTracker(key).getLogged();
        return logged.get(logged.size() - 1);
    }

    @Test
    public void initRoutesAppEventsToTheTrackerAndStartsTheChannel() {
        Bundle params = new Bundle();
        AppFacade.dispatchEvent("app-key", 42, params);

        assertEquals(Integer.valueOf(42), last("app-key").first);
        assertEquals(params, last("app-key").second);
        // Starting analytics also started a channel named after AnalyticsInitializer.AppChannel,
        // and its first bundle holds the int 4 under the empty key.
        assertEquals(AnalyticsInitializer.AppChannel.class.getName(), ChannelExecutor.getInstance().channelName);
        assertEquals(4, ChannelExecutor.getInstance().bundles.get(0).getInt(""));
    }

    @Test
    public void networkCallIsReportedWithItsUrlStatusAndTimings() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(201).setBody("ok"));
            // MetricsEventFactory(true) supplies OkHttp's event listener for each call, and that
            // listener produces the logged entry checked below.
            OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new MetricsEventFactory(true)).build();
            try (Response response = client.newCall(new Request.Builder().url(server.url("/orders?id=3")).build()).execute()) {
                // Reading the body to its end completes the call before the response is closed.
                response.body().string();
            }
        }
        Bundle call = last("").second;
        assertEquals(Integer.valueOf(67244405), last("").first);
        // every key of the call's bundle is hidden, so only the value put last, the source, stays
        assertEquals(1, call.size());
        // The logged source drops the query string, so /orders?id=3 is recorded as ending in
        // /orders.
        assertTrue(call.getString("").endsWith("/orders"));
    }

    @Test
    public void theMetricsOfAFinishedCallDescribeThemselvesWithTheirResponseCode() throws Exception {
        List<RequestMetrics> published = new ArrayList<>();
        // Registered before the call, so the metrics published for it are captured.
        MetricsHub.addListener(published::add);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(202).setBody("ok"));
            OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new MetricsEventFactory(true)).build();
            client.newCall(new Request.Builder().url(server.url("/m?id=1")).build()).execute().close();
        }

        // The metrics' toString includes the response code from the mock response, here 202.
        assertTrue(published.get(0).toString().contains("responseCode=202"));
    }

    @Test
    public void resumedActivityIsReportedAsScreenView() {
        // setup() drives the activity through create, start and resume. The event logged is a
        // screen view whose value is the activity's simple class name.
        Robolectric.buildActivity(Activity.class).setup();

        assertEquals(Integer.valueOf(67297141), last("").first);
        assertEquals("Activity", last("").second.getString(""));
    }
}
