/*
 * Builds the connected client for this API by forwarding the context, looper, settings and
 * callbacks the Google API framework passes in to a new PrefsStore.
 */
package gms.adapters;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class ClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSetup, Object obj,
            GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener failedListener) {
        // A non-null options object of any other type fails here with ClassCastException before a
        // client is built.
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) obj;
        return new PrefsStore(context, looper, clientSetup, connectedListener, failedListener);
    }
}
