/*
 * Subclass of ApiException that StatusExceptionMapper returns for every status code except
 * INTERNAL_ERROR.
 */
package app.exception;

import androidx.annotation.RecentlyNonNull;

public class ApiStatusException extends ApiException {
    public ApiStatusException(@RecentlyNonNull String message) {
        super(message);
    }
}
