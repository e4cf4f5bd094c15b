// Stand-in for the push SDK's public entry class (com.mob.pushsdk.MobPush): its version constant.
package com.mob.pushsdk;

public class MobPush {
    public static final int SDK_VERSION_CODE = 1;
}
