// Stand-in for the vendor SDK's obfuscated provider registry (com.mob.tools.device.c): answers the main (a()) and the
// fallback (f()) device-information provider. No provider implementation is in this build, so both are absent.
package com.mob.tools.device;

import android.content.Context;

public class c {
    private static final c instance = new c();
    private volatile a main;
    private volatile a fallback;

    public static c a(Context context) {
        return instance;
    }

    public a a() {
        return main;
    }

    public a f() {
        return fallback;
    }
}
