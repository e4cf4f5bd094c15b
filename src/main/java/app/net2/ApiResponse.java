/*
 * Carries one request's outcome: code 0 by default, -1 when ApiClient hit an exception, -2 for
 * HTTP status 400 or more, plus the status, parsed body and error.
 */
package app.net2;

public class ApiResponse<T> {
    public int code = 0;
    public int statusCode = 200;
    public T body;
    public Throwable exception;

    public ApiResponse(int errorCode, int httpStatusCode) {
        this(errorCode, httpStatusCode, null);
    }

    public ApiResponse(int errorCode, int httpStatusCode, Throwable error) {
        this.code = errorCode;
        this.statusCode = httpStatusCode;
        this.exception = error;
    }

    public ApiResponse(int code) {
        this.code = code;
    }

    public ApiResponse(T body) {
        this.body = body;
    }

    public String toString() {
        return "";
    }
}
