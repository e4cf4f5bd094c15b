package com.taoist.flutter;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.renrinia.destinycn.TinkerApplicationImpl;

/**
 * Robolectric gives each test a new Application but keeps the process's static state: this resets the once-per-process
 * flags and the caches that hold the previous test's preferences, then runs the Application-like's onCreate again, as a
 * fresh process start would.
 */
public final class FreshProcess {
    public static void start(Application application) {
        Utils.init(application);
        new NewProcess().onSetupApplicationState();
        ((TinkerApplicationImpl) application).getApplicationLike().onCreate();
    }
}
