/*
 * Hooks analytics setup into application start by registering ConfigProvider with AnalyticsFactory
 * through a single shared instance.
 */
package app.init2;

import android.app.Application;

import analytics.AnalyticsFactory;

/**
 * 自有配置初始化
 */
public final class AppInitializer extends app.init.AppInitializer {

    public static final AppInitializer instance = new AppInitializer();

    @Override
    public void onInit(Application application) {
        AnalyticsFactory.register(application, ConfigProvider.class);
    }
}
