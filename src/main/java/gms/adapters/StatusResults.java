/*
 * Chooses the exception type by status code. Codes 17510, 17511, 17513 and 17514 each get a
 * dedicated subclass, and every other code falls to the base IndexingException.
 */
package gms.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import errors.IndexingException;
import errors.Status17510Exception;
import errors.Status17511Exception;
import errors.Status17513Exception;
import errors.Status17514Exception;

public final class StatusResults {
    /**
     * Converts a Status instance to an IndexingException.
     */
    public static IndexingException fromStatus(@NonNull Status status, String defaultError) {

        // A null status fails here at once rather than later inside getStatusMessage.
        Preconditions.checkNotNull(status);

        // Get the Status message, which may be null.
        String msg = status.getStatusMessage();

        // A status with code 17511, no message and a default of "Indexing error, please try
        // again." yields a Status17511Exception carrying that default text.
        if (msg == null || msg.isEmpty()) {
            msg = defaultError;
        }

        switch (status.getStatusCode()) {
            case 17510:
                return new Status17510Exception(msg);
            case 17511:
                return new Status17511Exception(msg);
            case 17513:
                return new Status17513Exception(msg);
            case 17514:
                return new Status17514Exception(msg);
            default:
                return new IndexingException(msg);
        }
    }
}
