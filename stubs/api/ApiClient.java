// Stands in for Google Play services' GoogleApiClient (not served): the listener types a client is built with.
package api;

public final class ApiClient {
    private ApiClient() {
    }

    public interface ConnectionCallbacks {
    }

    public interface ConnectionFailedListener {
    }
}
