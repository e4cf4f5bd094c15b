/*
 * Answers app-identity lookups from the running package: the label, icon, version, cache directory
 * and ANDROID_ID come from the Context, the channel comes from AppFacade and the alias from
 * BuildConfig. The title calls reuse the label, and both version calls share one PackageManager
 * lookup that turns a missing package into null.
 */
package com.taoist.flutter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.analytics2.AppFacade;
import app.hooks.TitleProvider;
import base64plugin.BaseConsentProvider;
import config.BuildConfig;

/** The app's own answers to the AppConfig, ServiceConfig, TitleProvider and consent-store lookups, registered by App. */
public final class AppConfigProvider extends BaseConsentProvider implements TitleProvider {
    @Override
    public String getAppName(Context context) {
        // loadLabel returns a CharSequence, and String.valueOf turns it into a plain String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Override
    public String getTitle(Context context) {
        return getAppName(context);
    }

    @Override
    public int getTitleResId(Context context) {
        return context.getApplicationInfo().labelRes;
    }

    @Override
    public int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    @Override
    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    @Override
    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public String getChannel(Context context) {
        return AppFacade.getChannelId2();
    }

    @Override
    public String getFlavor() {
        return null;
    }

    @Override
    public String getDeviceId(Context context) {
        // ANDROID_ID is read from Settings.Secure on each call and not kept.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    @Override
    public String getUpdateUrl(Context context) {
        return null;
    }

    @Override
    public String getAlias() {
        return BuildConfig.applicationId();
    }

    /**
     * Looks up this app's own package with no extra flags; NameNotFoundException becomes null,
     * which getVersionName turns into null and getVersionCode into 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
