// Stands in for Google Play services' GoogleApiClient (served by play-services-base): the listener types a client is
// built with, named here by the callers, are the served listeners.
package api;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ApiClient {
    private ApiClient() {
    }

    public interface ConnectionCallbacks extends GoogleApiClient.ConnectionCallbacks {
    }

    public interface ConnectionFailedListener extends GoogleApiClient.OnConnectionFailedListener {
    }
}
