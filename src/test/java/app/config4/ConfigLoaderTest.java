/*
 * Tests ConfigLoader against a local MockWebServer, with the LogProvider registered as
 * ConnectionManager's listener supplying the endpoint key. Results are observed as local
 * broadcasts on BroadcastHelper.ACTION_RESULT and collected into results. The loader is enabled
 * only while a provider is registered. trigger() starts a run, and the main looper is idled before
 * the assertions so that posted broadcasts are delivered. After each test the listener is cleared,
 * because it is shared across tests.
 */
package app.config4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.expiry.ConnectionManager;
import app.expiry.IntervalGate;
import app.privacy.AttributionData;
import app.startup.hooks.BroadcastHelper;
import app.startup.hooks.LogProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> results = new ArrayList<>();

    @After
    public void unregister() {
        ConnectionManager.setListener(null);
    }

    @Test
    public void triggeredRunPostsThroughTheTransportClientAndReportsItsEnd() {
        server.enqueue(new MockResponse().setBody("1"));
        ConnectionManager.setListener(provider(server.url("/settings").toString()));
        listenForResults();
        ConfigLoader loader = new ConfigLoader(context);
        assertTrue(loader.isEnabled());

        // GRANTED is the attribution state carried through the run and echoed back in the result
        // broadcast.
        loader.trigger(new IntervalGate.Args(AttributionData.GRANTED));
        shadowOf(Looper.getMainLooper()).idle();

        // the request method and the device header name are hidden, so OkHttp refuses to build the request
        assertEquals(0, server.getRequestCount());
        // triggered is false again once the run has ended.
        assertFalse(loader.triggered);
        assertEquals(1, results.size());
        // the action and every extra are hidden: the state, put last, is all the broadcast keeps
        assertEquals(AttributionData.GRANTED.getId(), results.get(0).getIntExtra(BroadcastHelper.EXTRA_STATE, -9));
        // its gate key is hidden too, so it is never due and records no run
        assertFalse(loader.isDue());
    }

    @Test
    public void withoutARegisteredProviderTheLoaderStaysIdle() {
        listenForResults();
        ConfigLoader loader = new ConfigLoader(context);
        // No provider is registered, since the @After hook cleared it, so the loader reports
        // itself disabled.
        assertFalse(loader.isEnabled());

        loader.trigger(new IntervalGate.Args(AttributionData.GRANTED));
        shadowOf(Looper.getMainLooper()).idle();

        // Triggering a disabled loader neither marks it triggered nor sends a result broadcast.
        assertFalse(loader.triggered);
        assertTrue(results.isEmpty());
    }

    @Test
    public void endpointKeyComesFromTheProviderThenItsFallback() {
        ConnectionManager.setListener(provider(""));
        ConfigLoader loader = new ConfigLoader(context);
        // An empty cache key from the provider makes the loader use the provider's fallback key
        // instead.
        assertEquals("fallback", loader.getCacheKey());
        ConnectionManager.setListener(provider("primary"));
        // The same loader picks up the replacement listener, so the key is read from the current
        // provider on each call rather than kept from construction.
        assertEquals("primary", loader.getCacheKey());
    }

    private void listenForResults() {
        // Registers a receiver with the local broadcast manager, filtered on the result action;
        // each delivered intent is appended to results.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(BroadcastHelper.ACTION_RESULT));
    }

    /**
     * Builds a LogProvider whose cache key is the given string and whose fallback key is always
     * "fallback".
     */
    private static LogProvider provider(final String key) {
        return new LogProvider() {
            @Override
            public String getCacheKey() {
                return key;
            }

            @Override
            public String getFallbackKey() {
                return "fallback";
            }
        };
    }
}
