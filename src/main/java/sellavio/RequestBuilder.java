/*
 * Holds the settings for one request, filled by a subclass's fluent setters and read by the task
 * that executes it.
 */
package sellavio;

import java.util.List;

import api.NetTask;
import callback.ResultCallback;
import api.RequestInterceptor;
import api.ResponseParser;
import api.TaskBuilder;

public abstract class RequestBuilder<T> implements TaskBuilder<T> {
    /**
     * The task that build returns.
     */
    public NetTask built;
    public ResultCallback callback;
    public List<RequestInterceptor> interceptors;
    public int requestType;
    public ResponseParser responseParser;
    public String url;
    /**
     * The request body, which HttpTask sends only when requestType is 17.
     */
    public T result;

    public RequestBuilder(NetTask built) {
        this.built = built;
    }
}
