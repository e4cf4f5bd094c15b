// Stands in for Play services' IGmsServiceBroker (served, but taking the served GetServiceRequest, whose fields are
// obfuscated): takes a client's service request.
package selsarix;

import android.os.RemoteException;

public interface ServiceBroker {
    void getService(ResponseCallbacks callbacks, GetServiceRequest request) throws RemoteException;
}
