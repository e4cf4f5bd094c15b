// Stand-in for the vendor SDK's inter-app service (com.mob.MobACService): the bound service other apps call; it owns
// the project's ServiceHost and hands it the binding.
package com.mob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mob.apc.ipc.ServiceHost;

public class MobACService extends Service {
    private ServiceHost host;

    @Override
    public void onCreate() {
        super.onCreate();
        if (MobSDK.getContext() == null) {
            MobSDK.init(getApplicationContext());
        }
        host = new ServiceHost(this);
        host.startBinding();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return host.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return host.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return host.onStartCommand(intent, flags, startId);
    }

    public boolean defaultOnUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public int defaultOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
