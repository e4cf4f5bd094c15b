// Stands in for Google Play services' Api (not served): the client, client-builder and options types of an API.
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

public final class Api {
    private Api() {
    }

    public interface Client {
    }

    public interface Options {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener connectionFailedListener);
    }
}
