/*
 * Runs one HTTP request through its own OkHttpClient and routes the outcome back through Callback.
 * newBuilder must be called first: it creates the TaskRequestBuilder that holds the URL, method,
 * body, callback, parser and interceptors, and every later step reads that builder. execute checks
 * connectivity, then either fails at once with -4114 or enqueues the call and records it in the
 * static activeCalls map by URL path, so cancelByPath can cancel it. The client's interceptor runs
 * the builder's RequestInterceptors around the network call and retries a timed-out call once,
 * using retryCount, which Callback resets on each response.
 */
package sellavio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import strings.StringDecoder;
import app.net3.NetworkUtils;
import account.AccountSdk;
import api.NetTask;
import callback.ResultCallback;
import api.RequestInterceptor;
import api.ResponseParser;
import api.TaskBuilder;

public class HttpTask extends CallbackAdapter<RequestBody> {
    /**
     * Decoded once, when the class is loaded.
     */
    public static final String DEFAULT_KEY;
    /**
     * Main-thread Handler, created lazily by Callback when a result arrives off the main thread.
     */
    public Handler handler;
    public final Charset charset;
    public Context appContext;
    /**
     * Shared by all tasks and keyed by URL path. Weak references keep the map from holding calls
     * alive.
     */
    public static HashMap<String, WeakReference<okhttp3.Call>> activeCalls;
    /**
     * Retries happen only while this is 0 before incrementing, and Callback.onResponse sets it
     * back to 0.
     */
    public AtomicInteger retryCount;
    public OkHttpClient client;
    public RequestBuilder<RequestBody> builder;

    static {
        DEFAULT_KEY = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    /**
     * Static accessor that Callback uses to get the fallback charset for decoding bodies.
     */
    public static Charset getCharset(HttpTask task) {
        return task.charset;
    }

    public HttpTask(Context context) {
        this.charset = Charset.forName(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        this.retryCount = new AtomicInteger(0);
        // Only the application context is kept, not the context that was passed in.
        this.appContext = context.getApplicationContext();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Writes and reads time out after 30 s and connects after 10 s. A timeout reaches the
        // interceptor below as SocketTimeoutException and takes the retry path.
        this.client = clientBuilder.writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new DnsResolver())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // Without a builder or an interceptor list, the request goes straight
                        // through with no retry handling.
                        if (HttpTask.this.builder != null && HttpTask.this.builder.interceptors != null) {
                            Iterator<RequestInterceptor> iterator;
                            Response response = null;
                            try {
                                try {
                                    iterator = HttpTask.this.builder.interceptors.iterator();

                                    // Each interceptor sees the request as rewritten by the ones
                                    // before it, and a null return keeps the current request.
                                    while (iterator.hasNext()) {
                                        RequestInterceptor interceptor = iterator.next();
                                        Request newRequest = (Request) interceptor.interceptRequest(request);
                                        if (newRequest != null) {
                                            request = newRequest;
                                        }
                                    }

                                    response = chain.proceed(request);
                                    iterator = HttpTask.this.builder.interceptors.iterator();

                                    while (iterator.hasNext()) {
                                        RequestInterceptor interceptor = iterator.next();
                                        interceptor.onResponse(response);
                                    }

                                    // The list is emptied after one response, so interceptors fire
                                    // for a single exchange. A later execute on the same builder
                                    // runs without them unless they are added again.
                                    HttpTask.this.builder.interceptors.clear();
                                    return response;
                                } catch (SocketTimeoutException timeout) {
                                    // a timed-out call is retried below
                                }
                            } catch (Exception e) {
                                // Any other failure, including one thrown by an interceptor,
                                // returns the response if the network call already succeeded.
                                // Otherwise it makes one plain attempt with the current request;
                                // an IOException from that attempt propagates to OkHttp and ends
                                // in Callback.onFailure.
                                return response != null ? response : chain.proceed(request);
                            }

                            // getAndAdd returns the old value. With retryCount at 0 the loop runs
                            // once and leaves it at 1, so a second timeout fails the check and
                            // falls through to the final attempt below. The count stays at 1 until
                            // a response resets it.
                            while (HttpTask.this.retryCount.getAndAdd(1) < 1) {
                                try {
                                    try {
                                        response = chain.proceed(request);
                                        iterator = HttpTask.this.builder.interceptors.iterator();

                                        while (iterator.hasNext()) {
                                            RequestInterceptor interceptor = iterator.next();
                                            interceptor.onResponse(response);
                                        }

                                        HttpTask.this.builder.interceptors.clear();
                                        return response;
                                    } catch (SocketTimeoutException timeout) {
                                    }
                                } catch (Exception e) {
                                    return response != null ? response : chain.proceed(request);
                                }
                            }

                            // Once the retry budget is spent, one last attempt is made without the
                            // interceptors' onResponse, and its exceptions propagate.
                            return chain.proceed(request);
                        } else {
                            return chain.proceed(request);
                        }
                    }
                })
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform default verifier, so hostnames are checked as
                        // HttpsURLConnection checks them.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers end up sharing one
     * map.
     */
    public static void initActiveCalls() {
        if (activeCalls == null) {
            synchronized(HttpTask.class) {
                if (activeCalls == null) {
                    activeCalls = new HashMap<>();
                }
            }
        }

    }

    /**
     * Cancels the first tracked call whose path key ends with the given suffix; for example,
     * "info" matches the key "/user/info". HashMap order is unspecified, so when several keys
     * match, which one is cancelled is not fixed. It returns quietly if nothing matches or the
     * call was collected or already cancelled, and it swallows any exception.
     */
    public static void cancelByPath(String path) {
        try {
            if (activeCalls == null || activeCalls.isEmpty()) {
                return;
            }

            String key = null;
            Set<String> keys = activeCalls.keySet();
            if (keys == null) {
                return;
            }

            Iterator<String> iterator = keys.iterator();

            String candidate;
            while (iterator.hasNext()) {
                candidate = iterator.next();
                if (candidate.endsWith(path)) {
                    key = candidate;
                    break;
                }
            }

            if (key == null) {
                return;
            }

            WeakReference<okhttp3.Call> ref = activeCalls.get(key);
            if (ref != null && ref.get() != null && !ref.get().isCanceled()) {
                ref.get().cancel();
                return;
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void execute() {
        // Offline: report the event, let each interceptor see a null response, then fail the
        // callback with -4114 without touching the network.
        if (!NetworkUtils.hasActiveNetwork(this.appContext)) {
            if (AccountSdk.getListener() != null) {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}), this.builder.url);
                bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                AccountSdk.getListener().onEvent(67244149, bundle);
            }

            if (this.builder.interceptors != null) {
                Iterator<RequestInterceptor> iterator = this.builder.interceptors.iterator();

                while (iterator.hasNext()) {
                    RequestInterceptor interceptor = iterator.next();

                    try {
                        // Exceptions from one interceptor are ignored, so the remaining
                        // interceptors and the callback still run.
                        interceptor.onResponse(null);
                    } catch (Exception ignored) {
                    }
                }

                this.builder.interceptors.clear();
            }
            if (this.builder.callback != null) {
                this.builder.callback.onFailure(-4114, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                this.builder.callback.onFinish();
            }

        } else {
            Request.Builder requestBuilder = (new Request.Builder()).url(this.builder.url);
            // 17 sends the builder's body as POST and 34 sets GET. Any other value leaves OkHttp's
            // default method, which is GET.
            switch(this.builder.requestType) {
                case 17:
                    requestBuilder.post(this.builder.result);
                    break;
                case 34:
                    requestBuilder.get();
                    break;
                default:
                    break;
            }

            if (this.builder.callback != null) {
                // onStart runs on the calling thread before enqueueing, while the result callbacks
                // arrive later on the main thread.
                this.builder.callback.onStart();
            }

            okhttp3.Call call = this.client.newCall(requestBuilder.build());
            // enqueue returns at once, and the result comes to Callback on an OkHttp thread.
            call.enqueue(new Callback(this));
            initActiveCalls();
            Uri uri = Uri.parse(this.builder.url);
            if (uri.getPath() != null) {
                // A newer call with the same path replaces the older entry, so cancelByPath
                // reaches only the latest one. URLs without a path are not tracked.
                activeCalls.put(uri.getPath(), new WeakReference<>(call));
            }

        }
    }

    @Override
    public TaskBuilder<RequestBody> newBuilder() {
        // Each call replaces the task's builder, dropping any earlier settings and interceptors.
        this.builder = new TaskRequestBuilder(this);
        return this.builder;
    }

    /**
     * Fluent setters that fill the RequestBuilder fields. build returns the task that created this
     * builder, so execute can be called on it.
     */
    public static class TaskRequestBuilder extends RequestBuilder<RequestBody> {
        public TaskRequestBuilder(NetTask built) {
            super(built);
        }

        @Override
        public TaskRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public NetTask build() {
            return this.built;
        }

        @Override
        public TaskRequestBuilder body(RequestBody body) {
            this.result = body;
            return this;
        }

        @Override
        public TaskRequestBuilder callback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public TaskRequestBuilder requestType(int method) {
            this.requestType = method;
            return this;
        }

        @Override
        public TaskBuilder responseParser(ResponseParser responseParser) {
            this.responseParser = responseParser;
            return this;
        }

        @Override
        public TaskBuilder addInterceptor(RequestInterceptor interceptor) {
            // Null interceptors are dropped, and the list is created on the first add.
            if (interceptor == null) {
                return this;
            } else {
                if (this.interceptors == null) {
                    this.interceptors = new ArrayList<>();
                }

                this.interceptors.add(interceptor);
                return this;
            }
        }
    }
}
