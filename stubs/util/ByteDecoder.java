// Stand-in for the older Bugly SDK's worker thread (not served in this shape): runs tasks on one background thread.
package util;

import android.os.Handler;
import android.os.HandlerThread;

public final class ByteDecoder {
    private static ByteDecoder instance;
    private final Handler handler;

    private ByteDecoder() {
        HandlerThread thread = new HandlerThread("");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized ByteDecoder getInstance() {
        if (instance == null) {
            instance = new ByteDecoder();
        }
        return instance;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }
}
