// Stand-in for the vendor SDK's device authorizer (com.mob.commons.authorize.DeviceAuthorizer): clear when the
// privacy state lets the SDK run; authorize registers the product and answers the device id.
package com.mob.commons.authorize;

import com.mob.commons.CommonHelper;
import com.mob.commons.DeviceIdManager;
import com.mob.commons.MobProduct;

public class DeviceAuthorizer {
    public static boolean isClear() {
        return !CommonHelper.isBlocked();
    }

    public static String authorize(MobProduct product) {
        return DeviceIdManager.getDuid(product);
    }
}
