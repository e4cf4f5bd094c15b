/*
 * Starts the push SDK from an AppInitializer hook. MobSDK.init gets the Application first, then a
 * new PushModule registers messages and a new PushManager starts.
 */
package app.push;

import android.app.Application;

import app.init.AppInitializer;

import com.mob.MobSDK;
import com.mob.pushsdk.dispatch.PushManager;
import com.mob.pushsdk.dispatch2.PushModule;

/** Starts the push SDK once, when the Application is created. */
public final class PushInitializer extends AppInitializer {
    public static final PushInitializer INSTANCE = new PushInitializer();

    @Override
    public void onInit(Application application) {
        MobSDK.init(application);
        new PushModule().registerMessages();
        new PushManager().start();
    }
}
