// Stand-in for the vendor SDK's cached device facts (com.mob.tools.device.DeviceInfo): reads the last snapshot that
// DeviceCache kept.
package com.mob.tools.device;

import android.content.Context;

public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getCachedValue(String key) {
        Object v = DeviceCache.getInstance(context).cachedFact(key);
        return v == null ? null : String.valueOf(v);
    }
}
