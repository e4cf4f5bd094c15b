// Stand-in for the vendor SDK's background handler factory (com.mob.tools.MobHandlerThread): each handler runs on a
// HandlerThread of its own.
package com.mob.tools;

import android.os.Handler;
import android.os.HandlerThread;

public class MobHandlerThread {
    public static Handler newHandler(Handler.Callback callback) {
        return newHandler("MobHandlerThread", callback);
    }

    public static Handler newHandler(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name == null || name.isEmpty() ? "MobHandlerThread" : name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
