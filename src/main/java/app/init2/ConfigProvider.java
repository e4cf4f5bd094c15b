/*
 * Supplies the three analytics identifiers. Each one wraps the device id from the app-config
 * provider between two decoded strings. The methods share the same shape and differ only in their
 * decoded parts, so a change to how the device id is obtained has to be made in all three.
 */
package app.init2;

import com.blankj.utilcode.util.Utils;

import analytics.AnalyticsConfig;

import app.hooks.AppConfig;

import strings.StringDecoder;

public final class ConfigProvider extends AnalyticsConfig {
    @Override
    public String primaryIdentifier() {
        // The device id is looked up on every call rather than cached here.
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.getProvider().getDeviceId(Utils.getApp()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public String tertiaryIdentifier() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.getProvider().getDeviceId(Utils.getApp()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public String secondaryIdentifier() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.getProvider().getDeviceId(Utils.getApp()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
