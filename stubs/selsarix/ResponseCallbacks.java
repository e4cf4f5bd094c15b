// Stands in for Play services' IGmsCallbacks and its stub (served, but two of its three calls are obfuscated): the
// broker's answers to a service request.
package selsarix;

import android.os.Bundle;
import android.os.IBinder;

public interface ResponseCallbacks {
    void onPostInitComplete(int statusCode, IBinder binder, Bundle extras);

    void onPostInitCompleteWithConnectionInfo(int statusCode, IBinder binder, ConnectionInfo info);

    void onAccountValidationComplete(int statusCode, Bundle extras);

    abstract class ResponseCallbackStub implements ResponseCallbacks {
    }
}
