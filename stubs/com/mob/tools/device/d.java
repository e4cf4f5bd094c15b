// Stand-in for the vendor SDK's obfuscated readiness gate (com.mob.tools.device.d): ready once DeviceCache has kept a
// device snapshot; d() is the latch that opens then.
package com.mob.tools.device;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public class d {
    private static final d instance = new d();

    public static d a(Context context) {
        return instance;
    }

    public static boolean c() {
        return DeviceCache.ready.getCount() == 0;
    }

    public CountDownLatch d() {
        return DeviceCache.ready;
    }
}
