/*
 * Runs one HTTP request described by a ConnectionTransport and turns the reply into an ApiResponse
 * through a ResponseParser. Each instance derives its OkHttpClient from one of two lazily built
 * static base clients, picked by clientKey, so instances on the same side share one dispatcher and
 * connection pool. enqueue runs asynchronously through RetryingCallback, which can retry once,
 * while executeSync blocks. Both paths check the canceled flag between steps, call
 * transport.prepare and buildRequest, and map a status of 400 or more to code -2.
 */
package app.net2;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.analytics2.AppFacade;
import app.hooks.AppConfig;
import dns.DnsCache;
import dns.DnsMonitor;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import metrics.MetricsEventFactory;
import metrics.MetricsHub;
import app.net3.NetworkUtils;
import parser.ResponseParser;
import strings.StringDecoder;
import net.renvanix.ConnectionTransport;

public class ApiClient<T> {
    /**
     * Base client for instances whose clientKey matches the decoded key; built once, then extended
     * per instance through newBuilder.
     */
    public static OkHttpClient sharedClient;
    public final Context context;
    public OkHttpClient client;

    public ConnectionTransport transport;
    public RetryingCallback retryingCallback;
    public boolean retryOnFailure;
    /**
     * Only read by checkCanceled, so a network call that has already started runs to completion
     * before the flag is noticed.
     */
    public boolean canceled;
    /**
     * Stays null unless assigned from outside; when set, RetryingCallback calls its onRetry before
     * each retry.
     */
    public EventListener eventListener;
    public ResponseParser<T> responseParser;
    /**
     * Base client for any other clientKey, configured like sharedClient but with its own
     * dispatcher and pool.
     */
    public static OkHttpClient sharedClientAlt;

    public ApiClient(Context context, ConnectionTransport request, ResponseParser<T> parser) {
        this(context, request, parser, false, null);
    }

    public ApiClient(Context context, ConnectionTransport request, ResponseParser<T> parser, boolean retryOnError, ClientConfigurer clientConfigure) {
        this(context, request, parser, retryOnError, clientConfigure, "");
    }

    public ApiClient(Context context, ConnectionTransport request, ResponseParser<T> parser, boolean retryOnError, ClientConfigurer clientConfigure, String clientKey) {
        this.eventListener = null;
        this.canceled = false;
        this.context = context;
        this.retryOnFailure = retryOnError;
        this.responseParser = parser;
        this.transport = request;
        // Parser and transport are wired to each other and to this client before any request is
        // built, so both must be non-null.
        this.responseParser.bind(this.transport);
        this.transport.setCallback(this);
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(clientKey)) {
            if (sharedClient == null) {
                // Core size 0 with a SynchronousQueue means threads are made per task, up to 20,
                // and die after 10 s idle.
                SynchronousQueue synchronousQueue = new SynchronousQueue();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, synchronousQueue, Util.threadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                Dispatcher dispatcher = new Dispatcher(threadPoolExecutor);
                // At most 64 calls run at once and 16 per host; further calls wait in the
                // dispatcher.
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);
                //时间到期关闭：10s
                //超时时间：60s
                OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true).dispatcher(dispatcher).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS)).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String str, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
                    }
                }).followRedirects(true);
                // On an AssertionError from build, the same builder is built again restricted to
                // HTTP/1.1.
                try {
                    sharedClient = builder.build();
                } catch (AssertionError e) {
                    builder.protocols(Collections.unmodifiableList(Collections.singletonList(Protocol.HTTP_1_1)));
                    sharedClient = builder.build();
                }
            }
            // The per-instance client shares the base client's pool and dispatcher but adds this
            // transport as an interceptor.
            client = createClient(request, clientConfigure);
            // After 20,000 ms of app uptime createClient installs FallbackDns and the DNS monitor
            // watches it, unless the configurer swapped the resolver.
            if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
                DnsMonitor.watch(client.dns());
            }
        } else {
            if (sharedClientAlt == null) {
                SynchronousQueue synchronousQueue = new SynchronousQueue();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, synchronousQueue, Util.threadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                Dispatcher dispatcher = new Dispatcher(threadPoolExecutor);
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);
                //时间到期关闭：10s
                //超时时间：60s
                OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true).dispatcher(dispatcher).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS)).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String str, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
                    }
                }).followRedirects(true);
                try {
                    sharedClientAlt = builder.build();
                } catch (AssertionError e) {
                    builder.protocols(Collections.unmodifiableList(Collections.singletonList(Protocol.HTTP_1_1)));
                    sharedClientAlt = builder.build();
                }
            }
            client = createAltClient(request, clientConfigure);
            if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
                DnsMonitor.watch(client.dns());
            }
        }
    }

    public static void addMetricsListener(MetricsListener listener) {
        MetricsHub.addListener(listener);
    }

    /**
     * Needs sharedClient already built, which the constructor ensures.
     */
    public static OkHttpClient createClient(ConnectionTransport request, ClientConfigurer clientConfigure) {
        OkHttpClient.Builder newBuilder = sharedClient.newBuilder().addInterceptor(request).eventListenerFactory(new MetricsEventFactory(true));
        // FallbackDns is used only once the app has run for over 20 s; clients made earlier keep
        // the base DNS.
        if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
            newBuilder.dns(new FallbackDns());
        }
        // Runs last, so its settings override the interceptor, listener and DNS set above.
        if (clientConfigure != null) {
            clientConfigure.configure(newBuilder);
        }
        return newBuilder.build();
    }

    public static OkHttpClient createAltClient(ConnectionTransport request, ClientConfigurer clientConfigure) {
        OkHttpClient.Builder newBuilder = sharedClientAlt.newBuilder().addInterceptor(request).eventListenerFactory(new MetricsEventFactory(true));
        if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
            newBuilder.dns(new FallbackDns());
        }
        if (clientConfigure != null) {
            clientConfigure.configure(newBuilder);
        }
        return newBuilder.build();
    }

    /**
     * A fresh RetryingCallback per call resets the retry count to zero; this returns as soon as
     * the call is queued.
     */
    public void enqueue(ApiCallback<T> apiCallback) {
        this.retryingCallback = new RetryingCallback(this.context, this.transport, this.eventListener, this.client, apiCallback, this.retryOnFailure);
        this.retryingCallback.execute3();
    }

    /**
     * The thrown CanceledException is reported by RetryingCallback without a retry.
     */
    public final void checkCanceled() throws CanceledException {
        if (this.canceled) {
            throw new CanceledException();
        }
    }

    public Context getContext() {
        return this.context;
    }

    public EventListener getEventListener() {
        return this.eventListener;
    }

    /**
     * Sets the resolved URL, a forced network fetch, the decoded method with no body and a
     * device-id header, then the transport hooks edit the builder in the order shown.
     */
    public final Request buildRequest(ConnectionTransport request) throws Exception {
        HttpUrl url = request.resolveEndpoint();
        // Example: device id D and request name N give header value D, the decoded separator, then
        // N; a null name leaves D alone.
        String deviceId = AppConfig.accessor.getProvider().getDeviceId(getContext());
        String requestId = request.getName();
        if (requestId != null) {
            deviceId = deviceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId;
        }
        // OkHttp rejects a null body for methods that need one, so the decoded method must allow
        // none.
        Request.Builder builder = new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK).method(StringDecoder.decode(new byte[]{}, new byte[]{}), null).header(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        request.registerListener(builder);
        request.markStopped();
        request.start(this.context, builder);
        request.finish();
        return builder.build();
    }

    /**
     * executeSync passes a null callback, so only the async path gets onError or onSuccess from
     * here.
     */
    public ApiResponse<T> processResponse(ApiCallback<T> apiCallback, Response transportResponse) throws IOException {
        checkCanceled();
        ResponseBody body = transportResponse.body();
        if (body != null) {
            body.contentLength();
        }
        checkCanceled();
        ApiResponse<T> apiResponse = null;
        int statusCode = transportResponse.code();
        // Example: status 404 yields ApiResponse(-2, 404) and onError with an HttpException whose
        // message ends in 404; the parser is skipped.
        if (isErrorCode(statusCode)) {
            apiResponse = new ApiResponse<>(-2, statusCode);
            if (apiCallback != null) {
                apiCallback.onError(new HttpException(StringDecoder.decode(new byte[]{}, new byte[]{}) + statusCode));
            }
        } else {
            checkCanceled();
            // A null parse result skips the status copy and reaches onSuccess as null.
            ApiResponse<T> response = responseParser.parse(transportResponse);
            if (response != null) {
                response.statusCode = statusCode;
            }
            if (apiCallback != null) {
                apiCallback.onSuccess(response);
            }
            apiResponse = response;
        }
        return apiResponse;
    }

    /**
     * Blocks on the network, so call it off the main thread. A status of 400 or more returns code
     * -2, an exception returns -1, and otherwise the parser's result is returned.
     */
    @WorkerThread
    public ApiResponse<T> executeSync() {
        ApiResponse<T> processResponse;
        boolean retryOnError = this.retryOnFailure;
        Response transportResponse = null;
        try {
            checkCanceled();
            this.transport.prepare();
            Request buildRequest = buildRequest(this.transport);
            checkCanceled();
            transportResponse = this.client.newCall(buildRequest).execute();
            if (transportResponse != null) {
                int statusCode = transportResponse.code();
                // This early return still runs the finally block, so the response is closed.
                if (isErrorCode(statusCode)) {
                    return new ApiResponse<>(-2, statusCode);
                }
            }
            checkCanceled();
            processResponse = processResponse(null, transportResponse);
        } catch (Exception e) {
            // Example: a timeout before any response gives ApiResponse(-1, 0, e); later exceptions
            // keep the received status.
            processResponse = new ApiResponse<>(-1, transportResponse != null ? transportResponse.code() : 0, e);
        } finally {
            if (transportResponse != null) {
                transportResponse.close();
            }
        }
        if (processResponse.code == -1) {
            boolean retryAfterError = this.retryOnFailure;
        }
        return processResponse;
    }

    /**
     * Example: 399 is not an error, while 400 and 503 are.
     */
    public static boolean isErrorCode(int statusCode) {
        return statusCode >= 400;
    }

    public final void onResponseHook(Response transportResponse) {
    }

    /**
     * Async driver for one enqueue: execute3 builds and queues the call, and onFailure may call
     * execute3 once more with the same transport and client.
     */
    public class RetryingCallback implements Callback {
        public ApiCallback<T> resultCallback;
        public OkHttpClient clientRef;
        public boolean retryEnabled = false;
        public int retryCount = 0;
        public Context callContext;
        public ConnectionTransport requestRef;
        public EventListener listener;
        public Call pendingCall;

        public RetryingCallback(Context context, ConnectionTransport request, EventListener listener, OkHttpClient client, ApiCallback<T> apiCallback, boolean retryOnError) {
            this.resultCallback = apiCallback;
            this.clientRef = client;
            this.retryEnabled = retryOnError;
            this.callContext = context;
            this.requestRef = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException iOException) {
            // Reports instead of retrying when retry is off, one retry was already made, no
            // network is active, or the call was cancelled. Example: the first failure bumps
            // retryCount to 1 and re-runs the call; a second failure goes to onError.
            if (!this.retryEnabled || this.retryCount >= 1 || !NetworkUtils.hasActiveNetwork(this.callContext) || (iOException instanceof CanceledException)) {
                if (this.resultCallback != null) {
                    this.resultCallback.onError(iOException);
                }
            } else {
                this.retryCount++;
                if (this.listener != null) {
                    this.listener.onRetry();
                }
                execute3();
            }
        }

        /**
         * A CanceledException goes through onFailure, which reports it without a retry; other
         * IOExceptions go straight to onError.
         */
        @Override
        public void onResponse(Call call, Response transportResponse) throws IOException {
            ApiClient.this.onResponseHook(transportResponse);
            try {
                ApiClient.this.processResponse(this.resultCallback, transportResponse);
            } catch (IOException e) {
                if (e instanceof CanceledException) {
                    onFailure(call, e);
                } else if (this.resultCallback != null) {
                    this.resultCallback.onError(e);
                }
            } finally {
                // Closed on every path, so processResponse and the parser must finish reading
                // before they return.
                transportResponse.close();
            }
        }

        public void execute3() {
            try {
                ApiClient.this.checkCanceled();
                ApiClient.this.transport.prepare();
                Request buildRequest = ApiClient.this.buildRequest(this.requestRef);
                RequestBody body = buildRequest.body();
                if (body != null) {
                    body.contentLength();
                }
                ApiClient.this.checkCanceled();
                this.pendingCall = this.clientRef.newCall(buildRequest);
                this.pendingCall.enqueue(this);
            } catch (Exception e) {
                // Setup exceptions are wrapped in an IOException with a null call and take the
                // same retry decision as network failures.
                onFailure(null, new IOException(e));
            }
        }
    }

    /**
     * Tries the system resolver and passes the result through DnsCache.resolve; if that throws
     * UnknownHostException, it serves DnsCache's stored addresses, rethrowing the original when
     * there are none.
     */
    public static class FallbackDns implements Dns {
        @Override
        public List<InetAddress> lookup(String str) throws UnknownHostException {
            try {
                return DnsCache.resolve(str, str, Dns.SYSTEM.lookup(str));
            } catch (UnknownHostException e) {
                List<InetAddress> cached = DnsCache.getCached(str);
                if (cached == null || cached.isEmpty()) {
                    throw e;
                }
                return cached;
            }
        }
    }

}
