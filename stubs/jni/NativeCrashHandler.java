// Stand-in for the older Bugly SDK's native crash handler (the served Bugly's NativeCrashHandler has other members):
// no native library is loaded.
package jni;

import android.content.Context;

import app.crashreport2.CrashDataHandler;
import info.ClientInfo;
import strategy.StrategyConfig;
import strategy.StrategyManager;
import util.ByteDecoder;

public final class NativeCrashHandler {
    private static NativeCrashHandler instance;

    public static synchronized NativeCrashHandler o22yg2m(Context context, ClientInfo clientInfo, CrashDataHandler crashCore,
            StrategyManager strategyManager, ByteDecoder decoder, boolean enabled, String dumpDir) {
        if (instance == null) {
            instance = new NativeCrashHandler();
        }
        return instance;
    }

    public void t2oy8(StrategyConfig strategy) {
    }

    public void imio(boolean opened) {
    }

    public void tgt228() {
    }

    public void si() {
    }

    public void m82git() {
    }
}
