/*
 * Tests ApiClient's synchronous and enqueued paths and its RetryingCallback, using a MockWebServer
 * URL handed out through a static ConnectionManager listener. The client helper builds each client
 * from a new ConfigLoader, DownloadDatabase and ErrorHandler that share one IntervalGate.Args.
 * @After clears the listener again. Recorder acts as both the result callback and the event
 * listener, counting retries and collecting errors. OnlineContext decides whether the client finds
 * a connectivity service, and that decides whether a failed call is retried.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.config4.ConfigLoader;
import app.data.DownloadDatabase;
import app.data.ErrorHandler;
import app.expiry.ConnectionManager;
import app.expiry.IntervalGate;
import app.privacy.AttributionData;
import app.startup.hooks.LogProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * ConnectionManager.setListener is called statically, so a listener left in place would carry
     * one test's server URL into the next test.
     */
    @After
    public void unregister() {
        ConnectionManager.setListener(null);
    }

    @Test
    public void syncRunReportsTheRequestThatCannotBeBuilt() {
        // The plain application context is used here with retry off.
        ApiClient<Integer> client = client(RuntimeEnvironment.getApplication(), false);

        ApiResponse<Integer> response = client.executeSync();

        // Code -1 with statusCode 0 and an IllegalArgumentException, together with zero server
        // requests, shows the call failed before anything was sent.
        assertEquals(-1, response.code);
        assertEquals(0, response.statusCode);
        assertTrue(response.exception instanceof IllegalArgumentException);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failedCallIsRetriedOnceWhenRetryIsOnAndANetworkIsUp() {
        Recorder recorder = new Recorder();
        ApiClient<Integer> client = client(new OnlineContext(RuntimeEnvironment.getApplication()), true);
        // The same recorder gets both onRetry events and the final callback, so one object sees
        // the whole attempt sequence.
        client.eventListener = recorder;

        // The assertions run right after enqueue, so they depend on the callbacks having run by
        // the time enqueue returns.
        client.enqueue(recorder);

        // One retry but only one error: the first failure is swallowed by the retry and only the
        // final failure reaches onError.
        assertEquals(1, recorder.retries);
        assertEquals(1, recorder.errors.size());
        assertTrue(recorder.errors.get(0) instanceof IOException);
    }

    @Test
    public void failedCallIsNotRetriedWhenRetryIsOffOrNoNetworkIsFound() {
        Recorder offline = new Recorder();
        // Retry is on, but the plain application context finds no network, so this client must not
        // retry.
        ApiClient<Integer> retrying = client(RuntimeEnvironment.getApplication(), true);
        retrying.eventListener = offline;
        retrying.enqueue(offline);

        Recorder plain = new Recorder();
        // Here the network check would pass, but retry is off.
        ApiClient<Integer> single = client(new OnlineContext(RuntimeEnvironment.getApplication()), false);
        single.eventListener = plain;
        single.enqueue(plain);

        assertEquals(0, offline.retries);
        assertEquals(1, offline.errors.size());
        assertEquals(0, plain.retries);
        assertEquals(1, plain.errors.size());
    }

    @Test
    public void responseWhoseBodyBreaksOffIsReportedAsAnError() throws IOException {
        // The headers arrive, so execute() succeeds. The socket then drops during the body, so the
        // failure only appears when onResponse reads the body.
        server.enqueue(new MockResponse().setBody("120").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/settings")).build()).execute();
        Recorder recorder = new Recorder();
        ApiClient<Integer> client = client(RuntimeEnvironment.getApplication(), false);

        // RetryingCallback is an inner class and is created through the client instance. It is
        // handed an already executed response directly, bypassing the network path, and the call
        // argument is null.
        client.new RetryingCallback(client.context, client.transport, null, client.client, recorder, false).onResponse(null, response);

        assertEquals(1, recorder.errors.size());
        assertTrue(recorder.errors.get(0) instanceof IOException);
    }

    @Test
    public void errorStatusIsReportedAndItsAnswerClosed() throws IOException {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/settings")).build()).execute();
        Recorder recorder = new Recorder();
        ApiClient<Integer> client = client(RuntimeEnvironment.getApplication(), false);

        client.new RetryingCallback(client.context, client.transport, null, client.client, recorder, false).onResponse(null, response);

        assertTrue(recorder.errors.get(0) instanceof HttpException);
        // A closed source shows that the callback closed the 500 answer's body as well as
        // reporting an HttpException.
        assertFalse(response.body().source().isOpen());
    }

    private ApiClient<Integer> client(Context context, boolean retry) {
        final String url = server.url("/settings").toString();
        // The listener's cache key is this test's server URL and its fallback key is null.
        ConnectionManager.setListener(new LogProvider() {
            @Override
            public String getCacheKey() {
                return url;
            }

            @Override
            public String getFallbackKey() {
                return null;
            }
        });
        ConfigLoader loader = new ConfigLoader(context);
        // One Args object with AttributionData.GRANTED is shared by the database and the error
        // handler.
        IntervalGate.Args args = new IntervalGate.Args(AttributionData.GRANTED);
        return new ApiClient<>(context, new DownloadDatabase(context, loader, args), new ErrorHandler(context, args), retry, null);
    }

    /** A device on which every system service lookup finds the connectivity service, whatever name it asks for. */
    static final class OnlineContext extends ContextWrapper {
        OnlineContext(Context base) {
            super(base);
        }

        /**
         * Returning this keeps lookups made through getApplicationContext() inside the wrapper, so
         * they get the overridden service lookup as well.
         */
        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public Object getSystemService(String name) {
            return getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    static final class Recorder implements ApiCallback<Integer>, EventListener {
        /**
         * Incremented by onRetry; onSuccess and onEvent are ignored because no test asserts on
         * them.
         */
        int retries;
        final List<Exception> errors = new ArrayList<>();

        @Override
        public void onSuccess(ApiResponse<Integer> apiResponse) {
        }

        @Override
        public void onError(Exception exc) {
            errors.add(exc);
        }

        @Override
        public void onEvent(String name, long value) {
        }

        @Override
        public void onRetry() {
            retries++;
        }
    }
}
