/*
 * Attaches an Application to PluginSupport and hands it to CrashHandler, starting native ANR
 * capture on older API levels, and forwards monitoring and exception reports to CrashHandler.
 */
package app.crash3;

import android.app.Application;
import android.os.Build;

import app.crash2.CrashHandler;

import org.hera.crash.ndk.ANRCapture;

public final class CrashReporter {

    public static void init(Application application, PluginSupport pluginSupport) {
        // Set before startHandling so the handler receives support with the application already
        // attached.
        pluginSupport.application = application;
        CrashHandler.startHandling(pluginSupport);
        // Native ANR capture is only started on API 23 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            ANRCapture.nativeInit();
        }
    }

    public static void startMonitoring() {
        CrashHandler.wrapDefaultHandler();
    }

    public static void reportException(Throwable throwable) {
        CrashHandler.reportFatal(throwable);
    }
}
