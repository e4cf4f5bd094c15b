// Stand-in for the older Bugly SDK's crash uploader (not in the copied module): it holds no crashes (they wait in
// CrashDataHandler), so it has nothing to upload or flush.
package app.crashreport2;

import android.content.Context;

import info.ClientInfo;
import strategy.StrategyConfig;
import strategy.StrategyManager;

public final class CrashUploader {
    public CrashUploader(Context context, CrashDataHandler crashCore, StrategyManager strategyManager, ClientInfo clientInfo) {
    }

    public void applyStrategy(StrategyConfig strategy) {
    }

    public void flush() {
    }
}
