// Stand-in for Tinker's ShareTinkerInternals (Tinker is not served): the switch kept in shared preferences, the JIT check
// and the nil check.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import android.os.Build;

public final class ShareTinkerInternals {
    public static boolean isTinkerEnableWithSharedPreferences(Context context) {
        return context != null && context.getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS)
                .getBoolean("tinker_enable", true);
    }

    public static boolean isVmJit() {
        String vmVersion = System.getProperty("java.vm.version");
        return vmVersion != null && vmVersion.startsWith("2") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isNullOrNil(String value) {
        return value == null || value.length() == 0;
    }
}
