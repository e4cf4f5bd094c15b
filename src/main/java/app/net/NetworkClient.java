/*
 * Sends HTTP requests through OkHttp and turns each outcome into a Response holding body bytes, a
 * result code and a status code. executeRequest builds a RequestTask and runs doRequest on the
 * calling thread; call() runs the same path as a Callable and afterwards hands the Response to the
 * callback registered for the task's URL in callbacks. The task's mode chooses both how the
 * request body is encoded through PayloadEncoder and how the response is read through
 * StreamReader, and modes 4 and 5 send a request with no body. Transport failures become negative
 * status codes through setErrorCode.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import app.analytics2.AppFacade;
import strings.StringDecoder;

import app.auth.AuthException;

import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.errors.AbortException;

import app.util2.CloseHelper;

public class NetworkClient {

    public static final String CONTENT_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final MediaType MEDIA_TYPE = MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));

    public static NetworkClient instance;

    public Context context;

    public final ExecutorService executor = Executors.newFixedThreadPool(8);

    /**
     * Keyed by request URL; call() looks up the entry matching the task's url, so at most one
     * callback per URL is kept.
     */
    public final HashMap<String, ResponseCallback> callbacks = new HashMap<>();

    /**
     * Created lazily under the class lock; the context is set right after construction to the
     * application from AppFacade.
     */
    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                    instance.context = AppFacade.getApplication();
                }
            }
        }
        return instance;
    }

    /**
     * Maps transport exception types to status codes -10 through -17, checked in order; an
     * exception matching none leaves statusCode at -1. ConnectException and other SocketException
     * subclasses get -14.
     */
    public final void setErrorCode(Response response, Exception e) {
        if (e instanceof SocketTimeoutException) {
            response.statusCode = -10;
        } else if (e instanceof UnknownHostException) {
            response.statusCode = -11;
        } else if (e instanceof UnknownServiceException) {
            response.statusCode = -12;
        } else if (e instanceof ProtocolException) {
            response.statusCode = -13;
        } else if (e instanceof SocketException) {
            response.statusCode = -14;
        } else if (e instanceof SSLException) {
            response.statusCode = -15;
        } else if (e instanceof AuthException) {
            response.statusCode = -16;
        } else if (e instanceof AbortException) {
            response.statusCode = -17;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Response executeRequest(String url, byte[] body, int mode, ArrayMap<String, String> headers) {
        RequestTask requestTask = new RequestTask(url, body, mode, headers);
        return RequestTask.performRequest(requestTask);
    }

    public static void applyErrorCode(NetworkClient client, Response response, Exception e) {
        client.setErrorCode(response, e);
    }

    public static HashMap getCallbacks(NetworkClient client) {
        return client.callbacks;
    }

    public interface ResponseCallback {
        void onResponse(Response response);
    }



    /**
     * resultCode is 0 on success, -2 with no response, -3 on an exception while reading or in
     * call(), -5 for a non-2xx status and -6 for an empty body, and -1 until set; statusCode holds
     * the HTTP code or a negative transport code from setErrorCode.
     */
    public static class Response {

        public byte[] data;
        public int resultCode = -1;
        public int statusCode = -1;
        public String errorMessage;

    }

    public class RequestTask implements Callable<Response> {

        public String url;
        public byte[] body;
        public int mode;
        public ArrayMap<String, String> headers;

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public RequestTask(String url, byte[] body, int mode, ArrayMap<String, String> headers) {
            this.url = url;
            this.body = body;
            this.mode = mode;

            // 创建ArrayMap的副本
            if (headers != null) {
                // Without headers the field stays null and doRequest adds none.
                this.headers = new ArrayMap<>(headers);
            }
        }

        /**
         * Mode 1 deflates the body and prefixes a two-byte length, mode 2 wraps it in a versioned
         * XOR frame, and any other mode sends it unchanged; a null body gives null. For a 3-byte
         * body, mode 2 yields 1 + 4 + 4 + 3 = 12 bytes.
         */
        public final byte[] encodeBody(byte[] body) {
            if (body == null) {
                return null;
            }
            PayloadEncoder packer = new PayloadEncoder(body);
            switch (mode) {
                case 1:
                    body = packer.compress().prefixLength().toByteArray();
                    break;
                case 2:
                    body = packer.frame(5, 94).toByteArray();
                    break;
                default:
                    body = packer.toByteArray();
                    break;
            }
            return body;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Response call() throws Exception {
            Response response = null;
            try {
                response = doRequest();
            } catch (Exception e) {
                response = new Response();
                response.resultCode = -3;
            }
            ResponseCallback callback = null;
            // An empty url skips the lookup, so no callback fires.
            if (!TextUtils.isEmpty(url)) {
                callback = NetworkClient.this.callbacks.get(url);
            }
            if (callback != null) {
                callback.onResponse(response);
            }
            return response;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public final Response doRequest() {
            Response resp = new Response();
            OkHttpClient client = HttpClientHolder.getHttpClient();
            Request.Builder builder = new Request.Builder();
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    builder.addHeader(headers.keyAt(i), headers.valueAt(i));
                }
            }
            // Modes 4 and 5 leave the builder without a body, which OkHttp sends as GET.
            if (isStreamMode() == 1) {
                builder.url(url);
            } else {
                byte[] encoded = encodeBody(body);
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, encoded);
                builder.url(url).post(requestBody);
            }
            Request request = builder.build();
            okhttp3.Response response = null;
            try {
                response = HttpClientHolder.execute2(client, request);
            } catch (Exception e) {
                resp.errorMessage = e.toString();
                applyErrorCode(NetworkClient.this, resp, e);
            }
            if (response == null) {
                resp.resultCode = -2;
                return resp;
            } else {
                onResponseReceived(response);
            }
            int statusCode = response.code();

            if (statusCode == -1) {
                resp.statusCode = -2;
            } else {
                resp.statusCode = statusCode;
            }
            // Only 2xx counts as success, e.g. 204 gives 0 while 304 or 500 give -5 and the body
            // is closed unread.
            int resultCode = (statusCode >= 200 && statusCode < 300) ? 0 : -5;
            resp.resultCode = resultCode;
            if (resultCode == 0) {
                InputStream in = null;
                try {
                    ResponseBody entity = response.body();
                    // The counting wrapper sits under the optional GZIP layer, so it tallies bytes
                    // as received from the network.
                    InputStream raw = new CountingInputStream(entity.byteStream());
                    if (HttpClientHolder.isMarked(response)) {
                        raw = new GZIPInputStream(raw);
                    }
                    in = raw;
                    byte[] bytes = readBody(raw);
                    resp.data = bytes;
                    // A 2xx with a null or empty body, including a decode failure in readBody, is
                    // reported as -6.
                    if (bytes != null && bytes.length > 0) {
                        resp.resultCode = 0;
                    } else {
                        resp.resultCode = -6;
                    }
                    response.close();
                } catch (Exception e) {
                    resp.resultCode = -3;
                } finally {
                    CloseHelper.closeQuietly(in);
                }
            } else {
                response.close();
            }
            return resp;
        }

        /**
         * Mode 1 inflates raw deflate data, mode 2 strips gzip, and other modes copy bytes as they
         * are; decoding happens after any GZIP layer added in doRequest.
         */
        public final byte[] readBody(InputStream in) {
            if (in == null) {
                return null;
            }
            byte[] result;
            switch (mode) {
                case 1:
                    result = StreamReader.readInflated(in);
                    break;
                case 2:
                    result = StreamReader.readGunzipped(in);
                    break;
                default:
                    result = StreamReader.readAll(in);
                    break;
            }
            return result;
        }

        /**
         * Returns 1 for modes 4 and 5, which doRequest treats as body-less requests, and 0
         * otherwise.
         */
        public final int isStreamMode() {
            return (mode == 4 || mode == 5) ? 1 : 0;
        }

        public final void onResponseReceived(okhttp3.Response response) {

        }

        public static Response performRequest(RequestTask request) {
            return request.doRequest();
        }
    }

}
