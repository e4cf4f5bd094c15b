/*
 * Copies each device-info entry onto the request builder as a header; header() replaces any
 * earlier value under the same name.
 */
package app.net2;

import android.content.Context;

import java.util.Map;

import app.analytics2.DeviceInfoBuilder;
import okhttp3.Request;

public class HeaderForwarder {
    public static void forEachHeader(Context context, Request.Builder builder) {
        for (Map.Entry<String, String> next : DeviceInfoBuilder.buildDeviceInfo(context).entrySet()) {
            builder.header(next.getKey(), next.getValue());
        }
    }
}
