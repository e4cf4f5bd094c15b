package gms.adapters;

import android.content.Context;
import android.os.Looper;

import client.ApiConnection;
import client.ApiSpec;

import common.ClientSetup;

public final class ClientFactory extends ApiSpec.ClientBuilder {

    @Override
    public final ApiSpec.ConnectedClient buildClient(Context context, Looper looper, ClientSetup clientSetup, Object obj,
            ApiConnection.ConnectedListener connectedListener, ApiConnection.FailedListener failedListener) {
        ApiSpec.Options.EmptyOptions options = (ApiSpec.Options.EmptyOptions) obj;
        return new PrefsStore(context, looper, clientSetup, connectedListener, failedListener);
    }
}
