// Stands in for Firebase App Indexing's remote indexing service (not served).
package indexing;

import android.os.RemoteException;

import gms.adapters.CrashSender;

public interface IndexingService {
    void index(ResultForwarder callback, CrashSender[] requests) throws RemoteException;
}
