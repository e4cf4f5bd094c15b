/*
 * Holds an array of CrashSender entries and, when executed against an IndexingService, sends them
 * all in one index call whose result is routed back through a ResultForwarder wrapping this
 * request.
 */
package gms.adapters;

import android.os.RemoteException;

import indexing.IndexingService;
import indexing.ResultForwarder;

public final class BatchRequest extends IndexCall {
    public final CrashSender[] requests;

    public BatchRequest(IndexClient client, CrashSender[] indexes) {
        this.requests = indexes;
    }

    @Override
    public final void execute(IndexingService service) throws RemoteException {
        service.index(new ResultForwarder(this), this.requests);
    }
}
