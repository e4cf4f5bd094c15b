// Stand-in for the vivo push SDK's push service lookup com.vivo.push.util.t: no vivo push service is on the device.
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.model.b;

public final class t {
    public static b a(Context context) {
        return null;
    }
}
