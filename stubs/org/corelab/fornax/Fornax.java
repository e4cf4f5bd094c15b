// Stand-in for the Fornax SDK (not served; obfuscated in the app): its singleton `tg28`, whose i2s() tells whether the
// SDK has been started. Nothing in this build starts it.
package org.corelab.fornax;

public final class Fornax {
    public static final Fornax tg28 = new Fornax();

    private volatile boolean started;

    public boolean i2s() {
        return started;
    }
}
