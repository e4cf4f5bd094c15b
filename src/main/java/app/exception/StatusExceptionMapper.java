/*
 * Turns a Google Play services Status into an exception. The message is the status's own message,
 * or the code's standard name when that message is null, and the exception type is chosen by
 * status code.
 */
package app.exception;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class StatusExceptionMapper implements com.google.android.gms.common.api.internal.StatusExceptionMapper {
    @Override
    @RecentlyNonNull
    public Exception getException(@RecentlyNonNull Status status) {
        String message = status.getStatusMessage() != null ? status.getStatusMessage()
                : CommonStatusCodes.getStatusCodeString(status.getStatusCode());
        // Only INTERNAL_ERROR yields the plain ApiException. Every other code, success included,
        // becomes an ApiStatusException.
        if (status.getStatusCode() == CommonStatusCodes.INTERNAL_ERROR) {
            return new ApiException(message);
        }
        return new ApiStatusException(message);
    }
}
