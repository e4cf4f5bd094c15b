// Stand-in for the native ANR capture library (not served, no JNI library here): starting it does nothing.
package org.hera.crash.ndk;

public final class ANRCapture {
    public static void nativeInit() {
    }
}
