/*
 * Bridges the app's own App, itself an ApplicationLike, into Tinker's lifecycle. Tinker builds
 * this class with six startup values, and the constructor passes them both to the superclass and
 * to a new App. Every overridden callback and getter then forwards to that App, so these members
 * report App's values rather than the ones the superclass stored.
 */
package com.renrinia.destinycn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taoist.flutter.App;
import com.tencent.tinker.entry.ApplicationLike;

/**
 * Tinker Like 风格的业务 Application 实现。
 *
 * <p>将原 {@code App} 以代理委派方式桥接到 Tinker 生命周期。</p>
 */
@Keep
public final class TinkerApplicationLikeImpl extends ApplicationLike {
    /**
     * Set once in the constructor and never replaced, so it is non-null for every forwarded call;
     * all lifecycle events reach App through this reference.
     */
    @NonNull
    private final ApplicationLike delegate;

    public TinkerApplicationLikeImpl(Application application,
                                     int tinkerFlags,
                                     boolean tinkerLoadVerifyFlag,
                                     long applicationStartElapsedTime,
                                     long applicationStartMillisTime,
                                     Intent tinkerResultIntent) {
        // The superclass constructor still has to receive the startup arguments, but the
        // overridden getters below return the delegate's values, not the ones stored here.
        super(application,
                tinkerFlags,
                tinkerLoadVerifyFlag,
                applicationStartElapsedTime,
                applicationStartMillisTime,
                tinkerResultIntent);
        // App receives exactly the inputs Tinker supplied, including the same start times and
        // result intent, so it starts from the same values as this object.
        delegate = new App(application,
                tinkerFlags,
                tinkerLoadVerifyFlag,
                applicationStartElapsedTime,
                applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public Application getApplication() {
        return delegate.getApplication();
    }

    @Override
    public long getApplicationStartElapsedTime() {
        return delegate.getApplicationStartElapsedTime();
    }

    @Override
    public long getApplicationStartMillisTime() {
        return delegate.getApplicationStartMillisTime();
    }

    /**
     * The resource, asset, context, class loader and system-service hooks hand the original or
     * default object to App, which decides whether to return it or a replacement.
     */
    @Override
    public AssetManager getAssets(AssetManager original) {
        return delegate.getAssets(original);
    }

    @Override
    public Context getBaseContext(Context defaultImpl) {
        return delegate.getBaseContext(defaultImpl);
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader defaultImpl) {
        return delegate.getClassLoader(defaultImpl);
    }

    @Override
    public Resources getResources(Resources original) {
        return delegate.getResources(original);
    }

    @Override
    public Object getSystemService(String name, Object original) {
        return delegate.getSystemService(name, original);
    }

    @Override
    public int mzNightModeUseOf() {
        return delegate.mzNightModeUseOf();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Forwarding every lifecycle step unchanged keeps App's own ordering: Tinker's
        // base-context call reaches it before onCreate, just as it reaches this object.
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onLowMemory() {
        delegate.onLowMemory();
    }

    @Override
    public void onTerminate() {
        delegate.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        delegate.onTrimMemory(level);
    }
}
