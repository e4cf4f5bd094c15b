/*
 * Reported through onError for an HTTP status of 400 or more; its message ends with that status
 * code.
 */
package app.net2;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
