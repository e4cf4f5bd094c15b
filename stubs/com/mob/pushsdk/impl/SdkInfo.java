// Stand-in for the push SDK's build information (com.mob.pushsdk.impl.SdkInfo).
package com.mob.pushsdk.impl;

import com.mob.pushsdk.MobPush;

public class SdkInfo {
    public static final int value = MobPush.SDK_VERSION_CODE;
}
