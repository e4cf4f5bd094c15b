/*
 * Maps Google Play services availability codes to resolution intents and PendingIntents, and
 * checks whether services are available on the device. isGooglePlayServicesAvailable and
 * getErrorCode query GooglePlayServicesUtilLight and report 18 when it says services may be
 * updating. The code they return can be passed to getErrorResolutionPendingIntent, which builds
 * the Intent through getErrorResolutionIntent and wraps it to launch an activity. buildClientKey
 * tags store intents with this client's version and the calling package.
 */
package api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.zzs;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.Wrappers;

public class ServiceErrorHelper {
    /**
     * Version code of the Play services library this client was built with. It is the minimum
     * version required when checking availability, and it is also part of every key from
     * buildClientKey.
     */
    public static final int clientVersion = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    public static final ServiceErrorHelper INSTANCE = new ServiceErrorHelper();

    @RecentlyNullable
    public Intent getErrorResolutionIntent(@Nullable Context ctx, int apiAvail, @Nullable String pkgName) {
        // Codes 1 and 2 give an intent for the Play services package, except on wearables without
        // a Play Store, where zzs.zzc() is used instead. Code 3 gets zzs.zza for that package, and
        // any other code has no resolution and yields null.
        switch (apiAvail) {
            case 1:
            case 2:
                if (ctx != null && DeviceProperties.isWearableWithoutPlayStore(ctx)) {
                    return zzs.zzc();
                }
                return zzs.zzb("com.google.android.gms", buildClientKey(ctx, pkgName));
            case 3:
                return zzs.zza("com.google.android.gms");
            default:
                return null;
        }
    }

    @RecentlyNullable
    public PendingIntent getErrorResolutionPendingIntent(@RecentlyNonNull Context ctx, int connectionRes, int requestCode, @Nullable String pkgName) {
        Intent intent = getErrorResolutionIntent(ctx, connectionRes, pkgName);
        if (intent == null) {
            return null;
        }
        // Returns null instead of a PendingIntent when the code has no resolution Intent;
        // requestCode and the flag value are passed through unchanged.
        return PendingIntent.getActivity(ctx, requestCode, intent, 134217728);
    }

    public int isGooglePlayServicesAvailable(@RecentlyNonNull Context ctx) {
        return getErrorCode(ctx, clientVersion);
    }

    public int getErrorCode(@RecentlyNonNull Context ctx, int availCode) {
        int playStoreCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(ctx, availCode);
        // When GooglePlayServicesUtilLight reports that services may be updating, 18 replaces the
        // original availability code, so callers can tell this case apart from other failures.
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(ctx, playStoreCode)) {
            return 18;
        }
        return playStoreCode;
    }

    @RecentlyNullable
    public PendingIntent getErrorPendingIntent(@RecentlyNonNull Context ctx, int connectionRes, int requestCode) {
        return getErrorResolutionPendingIntent(ctx, connectionRes, requestCode, null);
    }

    public boolean isUserResolvable(int connectionRes) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(connectionRes);
    }

    @NonNull
    public String getErrorString(int requestBodySize) {
        return GooglePlayServicesUtilLight.getErrorString(requestBodySize);
    }

    /**
     * Builds gcore_<clientVersion>-<pkgName>-<context package>-<versionCode>, leaving a segment
     * empty when its input is null or empty. For example, pkgName "x", package "com.a" and
     * versionCode 5 give "gcore_<clientVersion>-x-com.a-5", while null for both arguments gives
     * "gcore_<clientVersion>---".
     */
    public static String buildClientKey(@Nullable Context context, @Nullable String pkgName) {
        StringBuilder sb = new StringBuilder();
        sb.append("gcore_");
        sb.append(clientVersion);
        sb.append("-");
        if (!TextUtils.isEmpty(pkgName)) {
            sb.append(pkgName);
        }
        sb.append("-");
        if (context != null) {
            sb.append(context.getPackageName());
        }
        sb.append("-");
        if (context != null) {
            try {
                // If the package lookup throws NameNotFoundException, the version segment stays
                // empty, so the key ends in a dash.
                sb.append(Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // No version number available
            }
        }
        return sb.toString();
    }
}
