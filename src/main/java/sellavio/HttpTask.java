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

import mtm.ioi_2;
import mtm.mi_2;
import mtm.omt_2;
import mtm.tgt228_2;
import mtm.yy22_2;

import strings.StringDecoder;
import app.net3.NetworkUtils;
import account.AccountSdk;
import api.NetTask;
import api.RequestCallback;
import api.RequestInterceptor;
import api.ResponseParser;
import api.TaskBuilder;

public class HttpTask extends CallbackAdapter<omt_2> {
    public static final String DEFAULT_KEY;
    public Handler handler;
    public final Charset charset;
    public Context appContext;
    public static HashMap<String, WeakReference<mtm.ym_2>> activeCalls;
    public AtomicInteger retryCount;
    public tgt228_2 client;
    public RequestBuilder<omt_2> builder;

    static {
        DEFAULT_KEY = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    public static Charset getCharset(HttpTask task) {
        return task.charset;
    }

    public HttpTask(Context context) {
        this.charset = Charset.forName(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        this.retryCount = new AtomicInteger(0);
        this.appContext = context.getApplicationContext();
        tgt228_2.tg28_2 clientBuilder = new tgt228_2.tg28_2();
        this.client = clientBuilder.o7iy2ay82(30L, TimeUnit.SECONDS)
                .aggym82(30L, TimeUnit.SECONDS)
                .y2ay(10L, TimeUnit.SECONDS)
                .yiyta(true)
                .syosy2(new DnsResolver())
                .tg28(new mi_2() {
                    @Override
                    public yy22_2 syosy2(mi_2.tg28_2 chain) throws IOException {
                        ioi_2 request = chain.syosy2();
                        if (HttpTask.this.builder != null && HttpTask.this.builder.interceptors != null) {
                            Iterator<RequestInterceptor> iterator;
                            yy22_2 response;
                            try {
                                try {
                                    iterator = HttpTask.this.builder.interceptors.iterator();

                                    while (iterator.hasNext()) {
                                        RequestInterceptor interceptor = iterator.next();
                                        ioi_2 newRequest = (ioi_2) interceptor.interceptRequest(request);
                                        if (newRequest != null) {
                                            request = newRequest;
                                        }
                                    }

                                    response = chain.tg28(request);
                                    iterator = HttpTask.this.builder.interceptors.iterator();

                                    while (iterator.hasNext()) {
                                        RequestInterceptor interceptor = iterator.next();
                                        interceptor.onResponse(response);
                                    }

                                    HttpTask.this.builder.interceptors.clear();
                                    return response;
                                } catch (SocketTimeoutException timeout) {
                                    // a timed-out call is retried below
                                }
                            } catch (Exception e) {
                                return chain.tg28(request);
                            }

                            while (HttpTask.this.retryCount.getAndAdd(1) < 1) {
                                try {
                                    try {
                                        response = chain.tg28(request);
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
                                    return chain.tg28(request);
                                }
                            }

                            return chain.tg28(request);
                        } else {
                            return chain.tg28(request);
                        }
                    }
                })
                .syt27(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .i2s();
    }

    public static void initActiveCalls() {
        if (activeCalls == null) {
            synchronized(HttpTask.class) {
                if (activeCalls == null) {
                    activeCalls = new HashMap<>();
                }
            }
        }

    }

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

            WeakReference<mtm.ym_2> ref = activeCalls.get(key);
            if (ref != null && ref.get() != null && !ref.get().it()) {
                ref.get().cancel();
                return;
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void execute() {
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
            ioi_2.tg28_2 requestBuilder = (new ioi_2.tg28_2()).syittsoai(this.builder.url);
            switch(this.builder.requestType) {
                case 17:
                    requestBuilder.s8iy(this.builder.result);
                    break;
                case 34:
                    requestBuilder.myy2iaysa();
                    break;
                default:
                    break;
            }

            if (this.builder.callback != null) {
                this.builder.callback.onStart();
            }

            mtm.ym_2 call = this.client.sg228ti(requestBuilder.i2s());
            call.imio(new Callback(this));
            initActiveCalls();
            Uri uri = Uri.parse(this.builder.url);
            if (uri.getPath() != null) {
                activeCalls.put(uri.getPath(), new WeakReference<>(call));
            }

        }
    }

    @Override
    public TaskBuilder<omt_2> newBuilder() {
        this.builder = new TaskRequestBuilder(this);
        return this.builder;
    }

    public static class TaskRequestBuilder extends RequestBuilder<omt_2> {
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
        public TaskRequestBuilder body(omt_2 body) {
            this.result = body;
            return this;
        }

        @Override
        public TaskRequestBuilder callback(RequestCallback callback) {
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
