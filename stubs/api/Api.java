// Stands in for Google Play services' Api, which play-services-base serves as com.google.android.gms.common.api.Api:
// the callers' builders take this package's ClientSettings and listeners, which the served AbstractClientBuilder's
// buildClient does not, and SignInClient is no served client, so these types stay here on the served base types.
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

public final class Api {
    private Api() {
    }

    public interface Client extends com.google.android.gms.common.api.Api.AnyClient {
    }

    public interface Options extends com.google.android.gms.common.api.Api.ApiOptions {
    }

    public abstract static class ClientBuilder extends com.google.android.gms.common.api.Api.BaseClientBuilder<Client, Object> {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener connectionFailedListener);
    }
}
