// Stand-in for the vendor SDK's entry class (com.mob.MobSDK): init keeps the application context and starts the
// project's commons under the privacy policy; the grant result, policy, domain and URL questions go to the commons
// classes. No https-only or IPv6 mode is configured.
package com.mob;

import android.content.Context;

import com.mob.commons.CommonHelper;
import com.mob.commons.CommonUtils;
import com.mob.commons.InternationalDomain;
import com.mob.commons.MobStateManager;
import com.mob.commons.SdkConfig;

public class MobSDK {
    public static final int SDK_VERSION_CODE = 1;
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        CommonHelper.enablePolicy();
    }

    public static void submitPolicyGrantResult(boolean granted) {
        MobStateManager.setState(granted);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getContextSafely() {
        return context;
    }

    public static String getAppkey() {
        return CommonHelper.getAppKey();
    }

    public static boolean isForb() {
        return CommonHelper.isBlocked();
    }

    public static String syncGetBSDM(String domain, String ips, String defaultIp, boolean statApi) {
        return CommonHelper.requestSafe(domain, ips, defaultIp, statApi);
    }

    public static String checkRequestUrl(String url) {
        return CommonUtils.applyHttpsPolicy(url);
    }

    public static boolean checkForceHttps() {
        return false;
    }

    public static boolean checkV6() {
        return false;
    }

    public static InternationalDomain getDomain() {
        return SdkConfig.domain == null ? InternationalDomain.DEFAULT : SdkConfig.domain;
    }
}
