// Stand-in for Tinker's ApplicationLike (Tinker is not served): the real Application's lifecycle handed to the app's own class.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

public abstract class ApplicationLike {
    private final Application application;
    private final int tinkerFlags;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;

    /**
     * The tinkerLoadVerifyFlag argument is dropped in this stub, unlike Tinker's ApplicationLike,
     * which keeps it and returns it from getTinkerLoadVerifyFlag.
     */
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerFlags = tinkerFlags;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }

    public long getApplicationStartMillisTime() {
        return applicationStartMillisTime;
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    public AssetManager getAssets(AssetManager original) {
        return original;
    }

    public Context getBaseContext(Context defaultImpl) {
        return defaultImpl;
    }

    public ClassLoader getClassLoader(ClassLoader defaultImpl) {
        return defaultImpl;
    }

    public Resources getResources(Resources original) {
        return original;
    }

    public Object getSystemService(String name, Object original) {
        return original;
    }

    public int mzNightModeUseOf() {
        return 1;
    }
}
