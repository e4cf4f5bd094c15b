/*
 * Application delegate built on TinkerBaseApplication. Before the base context attaches, it
 * initializes AppFacade with the build's channel and version code and the app's label resource. On
 * create, it hands an AppProfileProvider to the shared initializer. collect lists the lifecycle
 * listeners, and provideServiceRegistrant returns a function that registers plugins against one
 * AppConfigProvider and then stores that same provider as the TitleProvider service.
 */
package com.taoist.flutter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import app.analytics2.AppFacade;
import app.bridge.LifecyclePlugin;
import app.hooks.ApplicationHooks;
import app.hooks.TitleProvider;
import app.init4.AttributionInitializer;
import app.modules.AppLifecycleCallbacks;
import app.privacy.RegistrantLifecycleListener;
import base64plugin.AttributionListener;
import base64plugin.PluginRegistrar;
import config.BuildConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import services.ServiceKey;
import startup.PrivacyAgreementInitializer;
import syoo.SingletonHolder;
import trade.raptor.matrix.tinker.TinkerBaseApplication;
import vip.AppProfileProvider;

/** The app's Application-like: sets up the app facade, registers the app's config and names the lifecycle modules it drives. */
public final class App extends TinkerBaseApplication {
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        Application application = getApplication();
        // Runs before super.onBaseContextAttached, so the facade already holds the channel and
        // version when the base class's attach work starts.
        AppFacade.initSdk(application, BuildConfig.CHANNEL_ID, null, false, null, BuildConfig.VERSION_CODE,
                application.getApplicationInfo().labelRes);
        super.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SingletonHolder.INITIALIZER.initialize(new AppProfileProvider(getApplication()));
    }

    @Override
    public List<RegistrantLifecycleListener> collect() {
        // Arrays.asList gives a fixed-size list in this order; adding to it or removing from it
        // throws UnsupportedOperationException.
        return Arrays.asList(new AppLifecycleCallbacks(), new ApplicationHooks(), new AttributionInitializer(), new LifecyclePlugin(),
                new PrivacyAgreementInitializer(), new AttributionListener());
    }

    @Override
    public Function1<ServiceKey, Unit> provideServiceRegistrant() {
        return registry -> {
            AppConfigProvider provider = new AppConfigProvider();
            PluginRegistrar.registerPlugins(provider, registry);
            // The services map is written only while the registry's lock is held, and the finally
            // block releases the lock even if put throws.
            registry.getLock().lock();
            try {
                registry.getServices().put(TitleProvider.class, provider);
            } finally {
                registry.getLock().unlock();
            }
            return Unit.INSTANCE;
        };
    }
}
