// Stand-in for the vendor SDK's device authorizer (com.mob.commons.authorize.DeviceAuthorizer): clear when the
// privacy state lets the SDK run.
package com.mob.commons.authorize;

import com.mob.commons.CommonHelper;

public class DeviceAuthorizer {
    public static boolean isClear() {
        return !CommonHelper.isBlocked();
    }
}
