// Stands in for Firebase App Indexing's index-update request (not served), which IndexResultCreator reads from a parcel.
package gms.adapters;

import com.google.firebase.appindexing.internal.Thing;

public final class DownloadFinalizer {
    public DownloadFinalizer(int type, Thing[] things, String[] urls, String[] names, CrashSender sender, String first,
            String second) {
    }
}
