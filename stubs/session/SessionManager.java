// Stand-in for the older Bugly SDK's session manager (not served in this shape): keeps the running flag.
package session;

import android.content.Context;

import app.crashreport2.CrashDataHandler;
import config.UserStrategy;
import info.ClientInfo;
import strategy.StrategyManager;
import util.ByteDecoder;
import util.UploadManager;

public final class SessionManager {
    private volatile boolean running;

    public static SessionManager create(Context context, StrategyManager strategy, ClientInfo clientInfo, ByteDecoder decoder,
            UploadManager uploadManager, CrashDataHandler crashCore, UserStrategy.Callback callback) {
        return new SessionManager();
    }

    public void refresh() {
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
