// Stand-in for the vendor SDK's main-thread handler (com.mob.tools.utils.UIHandler): each message runs its own callback
// on the main looper.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return ((Handler.Callback) msg.obj).handleMessage(msg);
        }
    });

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return sendEmptyMessageDelayed(what, 0, callback);
    }

    public static boolean sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
        return handler.sendMessageDelayed(handler.obtainMessage(what, callback), delayMillis);
    }
}
