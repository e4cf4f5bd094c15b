/*
 * Lazily creates one shared OkHttpClient whose dispatcher runs on a small thread pool, and adds
 * helpers to run a call synchronously and test a response header. The static fields are filled on
 * first use without locking, so concurrent first calls can build more than one instance.
 */
package app.net;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import strings.StringDecoder;

public class HttpClientHolder {

    public static Dispatcher executor;
    public static OkHttpClient client;

    public static OkHttpClient getHttpClient() {
        // The check has no synchronization, and reassigning client or executor from outside takes
        // effect only before first use.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .dispatcher(getExecutor())
                    .connectTimeout(getTimeoutSeconds(), TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .build();
        }
        return client;
    }

    /**
     * Returns false when the header is missing; otherwise it compares case-insensitively.
     */
    public static boolean isMarked(Response response) {
        String marker = response.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return marker != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(marker);
    }

    public static Dispatcher getExecutor() {
        if (executor == null) {
            // Zero core and three maximum threads with a SynchronousQueue: the pool queues
            // nothing, idle threads exit after ten seconds, and a fourth concurrent task would be
            // rejected.
            executor = new Dispatcher(new ThreadPoolExecutor(
                    0,
                    3,
                    10L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    Util.threadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
            ));
        }

        // Capping the dispatcher at three matches the pool maximum, so the dispatcher holds extra
        // calls in its own queue instead of overrunning the pool.
        executor.setMaxRequests(3);
        executor.setMaxRequestsPerHost(3);
        return executor;
    }

    public static int getTimeoutSeconds() {
        return 15;
    }

    /**
     * Runs on the calling thread; the caller owns the returned Response and must close it.
     */
    public static Response execute2(OkHttpClient client, Request request) throws Exception {
        return client
                .newCall(request)
                .execute();
    }
}
