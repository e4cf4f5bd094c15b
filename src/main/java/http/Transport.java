package http;

import okhttp3.Interceptor;

/** OkHttp's Interceptor as the request transports use it, with the call made once their request is built. */
public interface Transport extends Interceptor {
    void finish();
}
