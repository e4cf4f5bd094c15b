/*
 * Receives an ApiClient request's outcome: the parsed response, or the failure.
 */
package app.net2;

public interface ApiCallback<T> {
    void onSuccess(ApiResponse<T> apiResponse);

    void onError(Exception exc);
}
