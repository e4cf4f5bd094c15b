/*
 * Base unchecked exception for the app, carrying only a message.
 */
package app.error;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }
}
