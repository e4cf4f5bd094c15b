// Stands in for Play services' connection info parcel (not served under a public name): what the broker sends along
// with a connected service.
package selsarix;

import android.os.Bundle;

import com.google.android.gms.common.Feature;

public class ConnectionInfo {
    public Bundle binder;
    public Feature[] features;
    public AccountAccessor accessor;
}
