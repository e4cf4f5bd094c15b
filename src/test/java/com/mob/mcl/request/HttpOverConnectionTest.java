/*
 * Checks how RequestManager.httpGet routes a request when no connection session exists. A
 * white-listed URL and an ordinary URL both reach the MockWebServer directly. A request flagged as
 * connection-only gives null and sends nothing. Each test gets a fresh SDK start, its own server
 * and two-second connect and read timeouts.
 */
package com.mob.mcl.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mob.commons.MobTestSupport;
import com.mob.tools.network.NetworkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** HTTP requests of the SDK: straight out when white-listed or when no connection session can carry them. */
@RunWith(RobolectricTestRunner.class)
public class HttpOverConnectionTest {
    private MockWebServer server;
    private NetworkHelper.NetworkTimeOut timeOut;

    @Before
    public void setUp() throws Exception {
        MobTestSupport.start(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        // Two seconds each, so a request that hangs fails the test rather than stalling it.
        timeOut = new NetworkHelper.NetworkTimeOut();
        timeOut.connectionTimeout = 2000;
        timeOut.readTimout = 2000;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void whiteListedUrlGoesStraightToTheServer() throws Throwable {
        String url = server.url("/config").toString();
        // The white-list entry is removed in finally, so it does not carry into later tests.
        RequestManager.addToWhiteList(url);
        try {
            server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("X-Test", "1");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("k", "v");
            assertEquals("{\"ok\":1}", RequestManager.httpGet(false, url, params, headers, timeOut));
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            // params become the query string and headers are sent as given: k mapped to v gives
            // /config?k=v.
            assertEquals("/config?k=v", request.getPath());
            assertEquals("1", request.getHeader("X-Test"));
        } finally {
            RequestManager.removeFromWhiteList(url);
        }
    }

    @Test
    public void withoutSessionTheRequestFallsBackToDirectHttp() throws Throwable {
        server.enqueue(new MockResponse().setBody("direct"));
        assertEquals("direct", RequestManager.httpGet(false, server.url("/data").toString(), null, null, timeOut));
        assertEquals("/data", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void connectionOnlyRequestGivesNothingWithoutSession() throws Throwable {
        // true as the first argument asks for the connection only; with no session the answer is
        // null and the server's request count stays 0.
        assertNull(RequestManager.httpGet(true, server.url("/data").toString(), null, null, timeOut));
        assertEquals(0, server.getRequestCount());
    }
}
