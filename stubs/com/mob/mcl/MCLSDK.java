// Stand-in for the Mob SDK's MCL facade (not served): starts the project's connection layer once, then hands the
// business-message listeners on to it.
package com.mob.mcl;

import com.mob.MobSDK;
import com.mob.commons.SdkConfig;
import com.mob.mcl.request.RequestManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MCLSDK {
    private static final AtomicBoolean started = new AtomicBoolean();

    public static void addBusinessMessageListener(int type, BusinessMessageListener listener) {
        if (listener != null && started.compareAndSet(false, true)) {
            RequestManager.init(MobSDK.getContext(), MobSDK.getAppkey(), SdkConfig.appSecret);
        }
        RequestManager.addBusinessListener(type, listener);
    }
}
