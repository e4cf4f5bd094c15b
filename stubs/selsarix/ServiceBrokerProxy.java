// Stands in for Play services' proxy of a remote IGmsServiceBroker (not served under a public name). It speaks no
// broker protocol, so every request is refused.
package selsarix;

import android.os.IBinder;
import android.os.RemoteException;

public class ServiceBrokerProxy implements ServiceBroker {
    public ServiceBrokerProxy(IBinder remote) {
    }

    @Override
    public void getService(ResponseCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        throw new RemoteException();
    }
}
