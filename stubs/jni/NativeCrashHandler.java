// Stand-in for the older Bugly SDK's native crash handler (the served Bugly's NativeCrashHandler has other members):
// keeps the switches it is given; no native library is loaded.
package jni;

import android.content.Context;

import app.crashreport2.CrashDataHandler;
import info.ClientInfo;
import strategy.StrategyConfig;
import strategy.StrategyManager;
import util.ByteDecoder;

public final class NativeCrashHandler {
    private static NativeCrashHandler instance;
    public boolean userOpened;
    public boolean foreground;
    public StrategyConfig strategy;

    public static synchronized NativeCrashHandler o22yg2m(Context context, ClientInfo clientInfo, CrashDataHandler crashCore,
            StrategyManager strategyManager, ByteDecoder decoder, boolean enabled, String dumpDir) {
        if (instance == null) {
            instance = new NativeCrashHandler();
            instance.userOpened = enabled;
        }
        return instance;
    }

    public void t2oy8(StrategyConfig strategy) {
        this.strategy = strategy;
    }

    public void imio(boolean opened) {
        userOpened = opened;
    }

    public void tgt228() {
    }

    public void si() {
        foreground = false;
    }

    public void m82git() {
        foreground = true;
    }
}
