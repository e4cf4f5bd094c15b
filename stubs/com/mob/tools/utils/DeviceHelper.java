// Stand-in for the vendor SDK's device facts (com.mob.tools.utils.DeviceHelper): the model from android.os.Build.
package com.mob.tools.utils;

import android.content.Context;
import android.os.Build;

public class DeviceHelper {
    private static DeviceHelper instance;

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
