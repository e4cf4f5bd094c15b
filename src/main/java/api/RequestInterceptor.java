package api;

/** Sees each request before it goes out (null keeps it as it is) and each response (null when there is none). */
public interface RequestInterceptor<Q, R> {
    Q interceptRequest(Q request);

    R onResponse(R response) throws Exception;
}
