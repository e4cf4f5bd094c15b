/*
 * Reads a system property through reflection on android.os.SystemProperties, but only when the
 * device manufacturer matches a fixed string. Otherwise, or on any reflection failure, it returns
 * the initial value.
 */
package app.util3;

import android.os.Build;

import java.util.Locale;

public class SystemPropertyHelper {

    public static String getDeviceProperty() {
        return getSystemProperty();
    }

    public static String getSystemProperty() {
        String prop = "";

        // The reflective lookup runs only when this check passes; any exception there is
        // swallowed, and prop keeps its initial value.
        if (Build.MANUFACTURER.toLowerCase(Locale.getDefault()).equals("")) {
            try {
                Class<?> props = Class.forName("android.os.SystemProperties");
                prop = (String)props.getMethod("get", String.class).invoke( props, "");
                return prop;
            } catch (Exception e) {
                // falls back to the empty value
            }
        }
        return prop;
    }
}
