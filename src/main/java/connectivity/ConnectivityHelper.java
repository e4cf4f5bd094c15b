/*
 * App initializer that stores the ConnectivityManager once at init and reports whether the active
 * network is connected.
 */
package connectivity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.init.AppInitializer;

public final class ConnectivityHelper extends AppInitializer {
    public static final ConnectivityHelper INSTANCE = new ConnectivityHelper();
    private volatile ConnectivityManager connectivityManager;

    @Override
    public void onInit(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnectionReady(Context context) {
        // Before onInit has run, this falls back to the service from the context passed in.
        ConnectivityManager manager = connectivityManager != null ? connectivityManager
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager and no active network both count as not connected.
        return network != null && network.isConnected();
    }
}
