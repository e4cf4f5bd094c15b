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
import t78amsgi.DeviceIdentifier;
import dns.DnsCache;
import dns.DnsMonitor;
import http.CachePolicy;
import http.ConnectionManager;
import http.ConnectionPool;
import http.Endpoint;
import http.HostResolver;
import http.HttpClient;
import http.HttpProtocol;
import http.HttpRequest;
import http.HttpResponse;
import http.RequestBody;
import http.RequestDispatcher;
import http.ResponseBody;
import http.ResponseCallback;
import metrics.MetricsEventFactory;
import metrics.MetricsHub;
import app.net3.NetworkUtils;
import parser.ResponseParser;
import strings.StringDecoder;
import threads.ThreadFactories;
import net.renvanix.ConnectionTransport;

public class ApiClient<T> {
    public static HttpClient sharedClient;
    public final Context context;
    public HttpClient client;

    public ConnectionTransport transport;
    public RetryingCallback retryingCallback;
    public boolean retryOnFailure;
    public boolean canceled;
    public EventListener eventListener;
    public ResponseParser<T> responseParser;
    public static HttpClient sharedClientAlt;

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
        this.responseParser.bind(this.transport);
        this.transport.setCallback(this);
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(clientKey)) {
            if (sharedClient == null) {
                SynchronousQueue synchronousQueue = new SynchronousQueue();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, synchronousQueue, ThreadFactories.newThreadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                RequestDispatcher dispatcher = new RequestDispatcher(threadPoolExecutor);
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);
                //时间到期关闭：10s
                //超时时间：60s
                HttpClient.Builder builder = new HttpClient.Builder().retryOnConnectionFailure(true).dispatcher(dispatcher).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS)).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String str, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
                    }
                }).followRedirects(true);
                try {
                    sharedClient = builder.build();
                } catch (AssertionError e) {
                    builder.protocols(Collections.unmodifiableList(Collections.singletonList(HttpProtocol.HTTP_1_1)));
                    sharedClient = builder.build();
                }
            }
            client = createCall(request, clientConfigure);
            if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
                DnsMonitor.watch(client.hostResolver());
            }
        } else {
            if (sharedClientAlt == null) {
                SynchronousQueue synchronousQueue = new SynchronousQueue();
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 20, 10, TimeUnit.SECONDS, synchronousQueue, ThreadFactories.newThreadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                RequestDispatcher dispatcher = new RequestDispatcher(threadPoolExecutor);
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);
                //时间到期关闭：10s
                //超时时间：60s
                HttpClient.Builder builder = new HttpClient.Builder().retryOnConnectionFailure(true).dispatcher(dispatcher).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectionPool(new ConnectionPool(1, 1L, TimeUnit.SECONDS)).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String str, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, session);
                    }
                }).followRedirects(true);
                try {
                    sharedClientAlt = builder.build();
                } catch (AssertionError e) {
                    builder.protocols(Collections.unmodifiableList(Collections.singletonList(HttpProtocol.HTTP_1_1)));
                    sharedClientAlt = builder.build();
                }
            }
            client = createAltCall(request, clientConfigure);
            if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
                DnsMonitor.watch(client.hostResolver());
            }
        }
    }

    public static void addMetricsListener(MetricsListener listener) {
        MetricsHub.addListener(listener);
    }

    public static HttpClient createCall(ConnectionTransport request, ClientConfigurer clientConfigure) {
        HttpClient.Builder newBuilder = sharedClient.newBuilder().addInterceptor(request).eventListenerFactory(new MetricsEventFactory(true));
        if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
            newBuilder.hostResolver(new FallbackDns());
        }
        if (clientConfigure != null) {
            clientConfigure.configure(newBuilder);
        }
        return newBuilder.build();
    }

    public static HttpClient createAltCall(ConnectionTransport request, ClientConfigurer clientConfigure) {
        HttpClient.Builder newBuilder = sharedClientAlt.newBuilder().addInterceptor(request).eventListenerFactory(new MetricsEventFactory(true));
        if (System.currentTimeMillis() - AppFacade.getAppStartTime() > 20000) {
            newBuilder.hostResolver(new FallbackDns());
        }
        if (clientConfigure != null) {
            clientConfigure.configure(newBuilder);
        }
        return newBuilder.build();
    }

    public void enqueue(ApiCallback<T> apiCallback) {
        this.retryingCallback = new RetryingCallback(this.context, this.transport, this.eventListener, this.client, apiCallback, this.retryOnFailure);
        this.retryingCallback.execute3();
    }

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

    public final HttpRequest buildRequest(ConnectionTransport request) throws Exception {
        Endpoint url = request.resolveEndpoint();
        String deviceId = DeviceIdentifier.getDeviceId(getContext());
        String requestId = request.getName();
        if (requestId != null) {
            deviceId = deviceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder().url(url).cacheControl(CachePolicy.FORCE_NETWORK).method(StringDecoder.decode(new byte[]{}, new byte[]{})).header(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        request.registerListener(builder);
        request.markStopped();
        request.start(this.context, builder);
        request.finish();
        return builder.build();
    }

    public ApiResponse<T> processResponse(ApiCallback<T> apiCallback, HttpResponse transportResponse) throws IOException {
        checkCanceled();
        ResponseBody body = transportResponse.body();
        if (body != null) {
            body.contentLength();
        }
        checkCanceled();
        ApiResponse<T> apiResponse = null;
        int statusCode = transportResponse.code();
        if (isErrorCode(statusCode)) {
            apiResponse = new ApiResponse<>(-2, statusCode);
            if (apiCallback != null) {
                apiCallback.onError(new HttpException(StringDecoder.decode(new byte[]{}, new byte[]{}) + statusCode));
            }
        } else {
            checkCanceled();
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

    @WorkerThread
    public ApiResponse<T> executeSync() {
        ApiResponse<T> processResponse;
        boolean retryOnError = this.retryOnFailure;
        HttpResponse transportResponse = null;
        try {
            checkCanceled();
            this.transport.prepare();
            HttpRequest buildRequest = buildRequest(this.transport);
            checkCanceled();
            transportResponse = this.client.newCall(buildRequest).execute();
            if (transportResponse != null) {
                int statusCode = transportResponse.code();
                if (isErrorCode(statusCode)) {
                    return new ApiResponse<>(-2, statusCode);
                }
            }
            checkCanceled();
            processResponse = processResponse(null, transportResponse);
        } catch (Exception e) {
            processResponse = new ApiResponse<>(-1, transportResponse != null ? transportResponse.code() : 0, e);
        }
        if (processResponse.code == -1) {
            boolean retryAfterError = this.retryOnFailure;
        }
        return processResponse;
    }

    public static boolean isErrorCode(int statusCode) {
        return statusCode >= 400;
    }

    public final void onResponseHook(HttpResponse transportResponse) {
    }

    public class RetryingCallback implements ResponseCallback {
        public ApiCallback<T> resultCallback;
        public HttpClient clientRef;
        public boolean retryEnabled = false;
        public int retryCount = 0;
        public Context callContext;
        public ConnectionTransport requestRef;
        public EventListener listener;
        public ConnectionManager pendingCall;

        public RetryingCallback(Context context, ConnectionTransport request, EventListener listener, HttpClient client, ApiCallback<T> apiCallback, boolean retryOnError) {
            this.resultCallback = apiCallback;
            this.clientRef = client;
            this.retryEnabled = retryOnError;
            this.callContext = context;
            this.requestRef = request;
            this.listener = listener;
        }

        @Override
        public void onFailure(ConnectionManager call, IOException iOException) {
            if (!this.retryEnabled || this.retryCount >= 0 || !NetworkUtils.hasActiveNetwork(this.callContext) || (iOException instanceof CanceledException)) {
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

        @Override
        public void onResponse(ConnectionManager call, HttpResponse transportResponse) throws IOException {
            ApiClient.this.onResponseHook(transportResponse);
            try {
                ApiClient.this.processResponse(this.resultCallback, transportResponse);
            } catch (IOException e) {
                if (e instanceof CanceledException) {
                    onFailure(call, e);
                } else {
                    throw e;
                }
            }
        }

        public void execute3() {
            try {
                ApiClient.this.checkCanceled();
                ApiClient.this.transport.prepare();
                HttpRequest buildRequest = ApiClient.this.buildRequest(this.requestRef);
                RequestBody body = buildRequest.body();
                if (body != null) {
                    body.contentLength();
                }
                ApiClient.this.checkCanceled();
                this.pendingCall = this.clientRef.newCall(buildRequest);
                this.pendingCall.enqueue(this);
            } catch (Exception e) {
                onFailure(null, new IOException(e));
            }
        }
    }

    public static class FallbackDns implements HostResolver {
        @Override
        public List<InetAddress> lookup(String str) throws UnknownHostException {
            try {
                return DnsCache.resolve(str, str, HostResolver.SYSTEM.lookup(str));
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
