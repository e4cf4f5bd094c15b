// Stand-in for the vendor SDK's HTTP client (com.mob.tools.network.NetworkHelper): GET with query parameters, form POST
// and raw POST over OkHttp, answering the body text.
package com.mob.tools.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkHelper {
    public static class NetworkTimeOut {
        public int readTimout;
        public int connectionTimeout;
    }

    private static final OkHttpClient base = new OkHttpClient();

    private static OkHttpClient client(NetworkTimeOut timeOut) {
        if (timeOut == null) {
            return base;
        }
        return base.newBuilder().connectTimeout(timeOut.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut.readTimout, TimeUnit.MILLISECONDS).build();
    }

    private static Request.Builder request(String url, HashMap<String, ?> params, HashMap<String, ?> headers) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        Request.Builder b = new Request.Builder().url(u.build());
        if (headers != null) {
            for (Map.Entry<String, ?> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    b.header(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return b;
    }

    private static String execute(Request req, NetworkTimeOut timeOut) throws Throwable {
        Response resp = client(timeOut).newCall(req).execute();
        try {
            String body = resp.body() == null ? "" : resp.body().string();
            if (!resp.isSuccessful()) {
                throw new IOException("HTTP " + resp.code() + ": " + body);
            }
            return body;
        } finally {
            resp.close();
        }
    }

    public String httpGet(String url, HashMap<String, ?> params, HashMap<String, ?> headers) throws Throwable {
        return httpGetNew(url, params, headers, null);
    }

    public String httpGetNew(String url, HashMap<String, ?> params, HashMap<String, ?> headers, NetworkTimeOut timeOut) throws Throwable {
        return execute(request(url, params, headers).get().build(), timeOut);
    }

    public String httpPostNew(String url, HashMap<String, ?> params, HashMap<String, ?> headers, NetworkTimeOut timeOut) throws Throwable {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return execute(request(url, null, headers).post(form.build()).build(), timeOut);
    }

    public void rawPost(String url, HashMap<String, String> headers, StringPart part, int retryTimes,
                        HttpResponseCallback callback, NetworkTimeOut timeOut) throws Throwable {
        RequestBody body = RequestBody.create(part == null ? "" : part.toString(), MediaType.get("text/plain; charset=utf-8"));
        Request req = request(url, null, headers).post(body).build();
        Throwable last = null;
        for (int i = 0; i <= Math.max(0, retryTimes); i++) {
            try {
                final Response resp = client(timeOut).newCall(req).execute();
                try {
                    final byte[] bytes = resp.body() == null ? new byte[0] : resp.body().bytes();
                    final int code = resp.code();
                    final Map<String, List<String>> fields = resp.headers().toMultimap();
                    if (callback != null) {
                        callback.onResponse(new HttpConnection() {
                            public int getResponseCode() {
                                return code;
                            }

                            public InputStream getInputStream() throws IOException {
                                if (code >= 400) {
                                    throw new IOException("HTTP " + code);
                                }
                                return new ByteArrayInputStream(bytes);
                            }

                            public InputStream getErrorStream() {
                                return code >= 400 ? new ByteArrayInputStream(bytes) : null;
                            }

                            public Map<String, List<String>> getHeaderFields() {
                                return fields;
                            }
                        });
                    }
                    return;
                } finally {
                    resp.close();
                }
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
