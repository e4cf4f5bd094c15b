// Stand-in for the vendor SDK's built-in link product descriptor (com.mob.commons.MOBLINK): tagged by its class name.
package com.mob.commons;

import com.mob.MobSDK;

public class MOBLINK implements MobProduct {
    public String getProductTag() {
        return getClass().getSimpleName();
    }

    public int getSdkver() {
        return MobSDK.SDK_VERSION_CODE;
    }
}
