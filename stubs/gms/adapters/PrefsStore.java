// Stands in for Firebase App Indexing's Play-services client and its Api (not served): a client of the served GmsClient
// whose service names are hidden, so it does not connect.
package gms.adapters;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import strings.StringDecoder;

public final class PrefsStore extends GmsClient<IInterface> {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
            new ClientFactory(), new Api.ClientKey<>());

    public PrefsStore(Context context, Looper looper, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        super(context, looper, 0, settings, connectedListener, failedListener);
    }

    @Override
    protected String getStartServiceAction() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    protected String getServiceDescriptor() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return () -> binder;
    }
}
