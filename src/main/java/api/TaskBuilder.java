/*
 * Sets up a request by chaining calls: url, body, callback and requestType keep the typed
 * TaskBuilder<T>, while responseParser, addInterceptor and build return raw types.
 */
package api;

import callback.ResultCallback;

public interface TaskBuilder<T> {
    TaskBuilder<T> url(String url);

    TaskBuilder<T> body(T body);

    TaskBuilder<T> callback(ResultCallback callback);

    TaskBuilder<T> requestType(int method);

    TaskBuilder responseParser(ResponseParser responseParser);

    TaskBuilder addInterceptor(RequestInterceptor interceptor);

    NetTask build();
}
