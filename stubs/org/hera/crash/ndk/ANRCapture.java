// Stand-in for the native ANR capture library (not served, no JNI library here): remembers that it was started.
package org.hera.crash.ndk;

public final class ANRCapture {
    public static volatile boolean initialized;

    public static void nativeInit() {
        initialized = true;
    }
}
