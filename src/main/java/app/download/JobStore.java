package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The system services the download jobs use: the network, the clock and the running queue. */
public class JobStore {
    public final Context context;

    public JobStore(Context context) {
        this.context = context.getApplicationContext();
    }

    // The active network of the app (uid).
    public NetworkInfo getNetworkInfo(int uid) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public long getTime() {
        return System.currentTimeMillis();
    }

    // Frees the running slot of a download that is gone.
    public void remove(long id) {
        ScanQueue.getInstance().release(id);
    }
}
