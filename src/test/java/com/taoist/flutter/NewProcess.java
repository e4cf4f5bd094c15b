/*
 * Resets the process-wide static state of the app and its libraries to what a newly started
 * process has. It runs as a Robolectric environment plugin before each test's Application is made,
 * and FreshProcess also calls it directly. Private fields are cleared by reflection and public
 * ones are assigned. A field that cannot be found or set fails the test with an AssertionError.
 */
package com.taoist.flutter;

import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import account.AccountSdk;
import app.channel.ChannelManager;
import app.crash2.CrashHandler;
import app.init.AppInitializer;
import app.patch.TinkerLoader;
import app.privacy.AttributionObservable;
import app.privacy.AttributionOnceRunner;
import app.privacy.LoginEvents;
import app.privacy.PrivacyAgreedOnceRunner;
import app.privacy2.PrivacyStore;
import app.startup2.AnalyticsInitializer;
import app.tinker.PatchInitializer;
import connectivity.ConnectivityHelper;
import startup.AdSdkInitializer;
import syoo.SingletonHolder;
import zalvator.AccountRecords;

/**
 * Robolectric runs every test in one process and keeps the app's static state: before each test's Application is made,
 * this clears the once-per-process flags and the caches that hold the previous test's preferences, as a new process has.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // SPUtils caches one instance per preferences name. Clearing the map makes the next
            // lookup open the preferences anew instead of reusing the previous test's instance.
            Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
            // Both are static booleans on app.core.AppFacade; setBoolean throws if either field is
            // not a boolean.
            for (String flag : new String[] {"consented", "activated"}) {
                Field field = app.core.AppFacade.class.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
            // Both static fields are set to null.
            for (String sdk : new String[] {"instance", "current"}) {
                Field field = AccountSdk.class.getDeclaredField(sdk);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails at once rather than leaving stale state for the
            // test.
            throw new AssertionError(e);
        }
        PrivacyStore.preferences = null;
        // Each initializer's flag goes back to false, so its initialisation runs again on the next
        // onCreate.
        for (AppInitializer initializer : new AppInitializer[] {ConnectivityHelper.INSTANCE, AdSdkInitializer.instance,
                PatchInitializer.INSTANCE, AnalyticsInitializer.INSTANCE, startup.AppInitializer.INSTANCE}) {
            initializer.initialized.set(false);
        }
        // Restored before the reference is dropped, since the previous handler can no longer be
        // reached once instance is null.
        if (CrashHandler.instance != null) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.previousHandler);
        }
        CrashHandler.instance = null;
        CrashHandler.handling = false;
        ChannelManager.initialized = false;
        ChannelManager.channelClass = null;
        SingletonHolder.setInstance(null);
        AccountRecords.setCached(null);
        PrivacyAgreedOnceRunner.executed.set(false);
        AttributionOnceRunner.executed.set(false);
        TinkerLoader.initialized.set(false);
        TinkerLoader.libraryLoaded.set(false);
        // Observers left by the previous test are dropped, so observer counts start from whatever
        // the next onCreate registers.
        LoginEvents.SHARED.deleteObservers();
        AttributionObservable.INSTANCE.deleteObservers();
        // every device has an id; the emulated one gets it before the Application is created
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5d2f8a3c91e04b67");
    }
}
