// Stands in for the vendor core-service SDK's CoreState: services are found by name through the bridges registered in
// this process, and handed out as the interface a factory makes of their binder.
package org.homeplanet.coreservice;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoreState {
    private static final List<ServiceBridge> bridges = new CopyOnWriteArrayList<>();

    private CoreState() {
    }

    public static void registerBridge(ServiceBridge bridge) {
        if (!bridges.contains(bridge)) {
            bridges.add(bridge);
        }
    }

    public static IInterface bindInterface(Context context, String name, InterfaceFactory factory) {
        for (ServiceBridge bridge : bridges) {
            IBinder binder = bridge.resolve(context, name);
            if (binder != null) {
                return factory.toInterface(binder);
            }
        }
        return null;
    }

    public interface ServiceBridge {
        IBinder resolve(Context context, String name);
    }

    public interface InterfaceFactory {
        IInterface toInterface(IBinder binder);
    }
}
