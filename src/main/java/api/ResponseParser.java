package api;

import sellavio.ApiException;

/** Turns a response body into the result handed to the callback, or fails with an ApiException. */
public interface ResponseParser<T> {
    T parseResponse(boolean fromCache, String json) throws ApiException;
}
