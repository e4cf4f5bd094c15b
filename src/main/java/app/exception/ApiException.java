/*
 * Checked exception whose message must be non-empty. A null or empty message makes construction
 * fail with an IllegalArgumentException.
 */
package app.exception;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public class ApiException extends Exception {

    public ApiException(@RecentlyNonNull final String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }
}
