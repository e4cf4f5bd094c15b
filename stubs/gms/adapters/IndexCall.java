// Stands in for Firebase App Indexing's queued call (not served): run against the indexing service.
package gms.adapters;

import android.os.RemoteException;

import indexing.IndexingService;

public abstract class IndexCall {
    public abstract void execute(IndexingService service) throws RemoteException;
}
