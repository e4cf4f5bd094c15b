// Stand-in for the older Bugly SDK's crash uploader (not in the copied module): keeps the strategy; nothing to flush.
package app.crashreport2;

import android.content.Context;

import info.ClientInfo;
import strategy.StrategyConfig;
import strategy.StrategyManager;

public final class CrashUploader {
    public StrategyConfig strategy;

    public CrashUploader(Context context, CrashDataHandler crashCore, StrategyManager strategyManager, ClientInfo clientInfo) {
    }

    public void applyStrategy(StrategyConfig strategy) {
        this.strategy = strategy;
    }

    public void flush() {
    }
}
