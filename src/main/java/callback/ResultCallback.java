package callback;

/** Progress of one request: onStart, then onSuccess or onFailure, then onFinish. */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailure(int code, String message);

    void onFinish();
}
