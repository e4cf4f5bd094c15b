package com.taoist.flutter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import app.analytics2.AppFacade;
import app.bridge.LifecyclePlugin;
import app.hooks.ApplicationHooks;
import app.init4.AttributionInitializer;
import app.privacy.RegistrantLifecycleListener;
import startup.PrivacyAgreementInitializer;
import trade.raptor.matrix.tinker.TinkerBaseApplication;

/** The app's Application-like: sets up the app facade and names the lifecycle modules it drives. */
public final class App extends TinkerBaseApplication {
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        AppFacade.initialize(getApplication());
        super.onBaseContextAttached(base);
    }

    @Override
    public List<RegistrantLifecycleListener> collect() {
        return Arrays.asList(new ApplicationHooks(), new AttributionInitializer(), new LifecyclePlugin(),
                new PrivacyAgreementInitializer());
    }
}
