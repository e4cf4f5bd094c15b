/*
 * Lazily builds one shared OkHttpClient whose dispatcher runs at most three calls at once, with a
 * connect timeout read from stored settings. getClient creates the dispatcher and reads the
 * timeout only on its first call, and later calls return the cached client.
 */
package melretro;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.startup.hooks.Metrics;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import strings.StringDecoder;

public class HttpClientProvider {

    public static OkHttpClient client;
    public static final String timeoutKey = StringDecoder.decode(new byte[]{},new byte[]{});

    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .dispatcher(getDispatcher());

            long timeoutSec = getTimeoutSeconds();
            client = httpClientBuilder
                    .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .build();
        }
        return client;
    }

    public static boolean hasMatchingHeader(Response response) {
        String value = response.header(StringDecoder.decode(new byte[]{},new byte[]{}));
        // True only when the header is present and equals the expected value ignoring case; a
        // missing header gives false.
        return value != null && StringDecoder.decode(new byte[]{},new byte[]{}).equalsIgnoreCase(value);
    }

    public static Dispatcher dispatcher;

    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            // With no core threads and a SynchronousQueue, up to three threads are created on
            // demand and idle ones end after 10 seconds; the limits of 3 are reapplied on every
            // call.
            dispatcher = new Dispatcher(new ThreadPoolExecutor(0, 3,
                    10L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    Util.threadFactory(StringDecoder.decode(new byte[]{},new byte[]{}),false)));
        }
        dispatcher.setMaxRequests(3);
        dispatcher.setMaxRequestsPerHost(3);
        return dispatcher;
    }

    public static int getTimeoutSeconds() {
        // Stored values below 10 fall back to 15; for example, 5 becomes 15 while 12 stays 12.
        int timeout = Metrics.readInt(timeoutKey, 15);
        if (timeout < 10)
            timeout = 15;
        return timeout;
    }

    public static Response execute(OkHttpClient client, Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
