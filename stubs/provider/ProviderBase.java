// Stands in for Google Play services' StatusExceptionMapper interface (not served): turns a Status into an exception.
package provider;

import com.google.android.gms.common.api.Status;

public interface ProviderBase {
    Exception getException(Status status);
}
