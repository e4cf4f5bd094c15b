// Stands in for Play services' service endpoint of BaseGmsClient (not served under a public name): the package and
// action a client binds to.
package selsarix;

import com.google.android.gms.common.internal.GmsClientSupervisor;

public final class ConnectionSpec {
    private final String packageName;
    private final String action;
    private final boolean dynamic;

    public ConnectionSpec(String packageName, String action, boolean local, ClientSupervisor supervisor,
                          boolean dynamic) {
        this.packageName = packageName;
        this.action = action;
        this.dynamic = dynamic;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }

    public int getLookupFlags() {
        return GmsClientSupervisor.getDefaultBindFlags();
    }

    public boolean isDynamic() {
        return dynamic;
    }
}
