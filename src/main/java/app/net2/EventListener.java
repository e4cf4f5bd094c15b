/*
 * Receives ApiClient events; onRetry fires just before RetryingCallback re-sends a failed request.
 */
package app.net2;

public interface EventListener {
    void onEvent(String name, long value);

    void onRetry();
}
