package app.init2;

import com.blankj.utilcode.util.ym_2;

import analytics.AnalyticsConfig;

import app.hooks.AppConfig;

import strings.StringDecoder;

public final class ConfigProvider extends AnalyticsConfig {
    @Override
    public String primaryIdentifier() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.get().getDeviceId(ym_2.tg28()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public String tertiaryIdentifier() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.get().getDeviceId(ym_2.tg28()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public String secondaryIdentifier() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + AppConfig.accessor.get().getDeviceId(ym_2.tg28()) + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }
}
