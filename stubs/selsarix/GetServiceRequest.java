// Stands in for Play services' GetServiceRequest (served with obfuscated fields): what a client asks the broker for.
package selsarix;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

public class GetServiceRequest {
    public String packageName;
    public Bundle extras;
    public Scope[] scopes;
    public Account account;
    public IBinder callerBinder;
    public Feature[] features;
    public Feature[] apiFeatures;
    public boolean tracking;

    public GetServiceRequest(int clientVersion, String serviceAction) {
    }
}
