// Stands in for Play services' GmsClientSupervisor (served, but its bind and unbind by endpoint are obfuscated): it binds
// to nothing, so every bind fails and the client reports status 16.
package selsarix;

import android.content.ServiceConnection;

public class ClientSupervisor {
    private static final ClientSupervisor INSTANCE = new ClientSupervisor();

    public static ClientSupervisor getInstance() {
        return INSTANCE;
    }

    public boolean bind(ServiceIdentity identity, ServiceConnection connection, String clientName) {
        return false;
    }

    public void unbind(String action, String packageName, int flags, ServiceConnection connection, String clientName,
                       boolean dynamic) {
    }

    public static final class ServiceIdentity {
        public ServiceIdentity(String action, String packageName, int flags, boolean dynamic) {
        }
    }
}
