// Stand-in for the vendor SDK's inter-app facade (com.mob.apc.ApcCore) over the project's ServiceBridge: init keeps the
// context and sets the host policy (bind any other package while the bridge runs), register hands listeners to the
// bridge, send and queryProcessNames call other apps through it.
package com.mob.apc;

import android.content.Context;
import android.text.TextUtils;

import com.mob.apc.callback.ApcHost;
import com.mob.apc.callback.MessageListener;
import com.mob.apc.ipc.ApcLog;
import com.mob.apc.ipc.ServiceBridge;
import com.mob.tools.utils.ResultCallback;

import java.util.List;

public class ApcCore {
    public static volatile boolean stopped;
    private static volatile Context context;

    public interface InitCallback extends MessageListener {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (ServiceBridge.getInstance().getHost() == null) {
            ServiceBridge.getInstance().setHost(new ApcHost() {
                public boolean canBind(String packageName) {
                    return !stopped && !TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName());
                }

                public void report(int type, String packageName) {
                    ApcLog.getInstance().logInfo("bound %s for %d", packageName, type);
                }
            });
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void register(String key, InitCallback callback) {
        ServiceBridge.getInstance().registerListener(key, callback);
    }

    public static void queryProcessNames(ResultCallback<List<String>> callback) {
        ServiceBridge.getInstance().queryRemotePackages(callback);
    }

    public static ApiResult send(int strategy, String packageName, String key, ApiResult request, long timeout) throws Throwable {
        return ServiceBridge.getInstance().call(strategy, packageName, key, request, timeout);
    }
}
