// Stand-in for the vendor SDK's package-info accessors (com.mob.tools.SignatureUtils), over android PackageInfo.
package com.mob.tools;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

public class SignatureUtils {
    public static ApplicationInfo getApplicationInfo(Object packageInfo) {
        return packageInfo instanceof PackageInfo ? ((PackageInfo) packageInfo).applicationInfo : null;
    }

    public static long getLongVersionCode(Object packageInfo) {
        return ((PackageInfo) packageInfo).getLongVersionCode();
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Object packageInfo) {
        return ((PackageInfo) packageInfo).versionCode;
    }

    @SuppressWarnings("deprecation")
    public static Signature[] getSignatures(Object packageInfo) {
        return packageInfo instanceof PackageInfo ? ((PackageInfo) packageInfo).signatures : null;
    }
}
