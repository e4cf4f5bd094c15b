package syoo;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.probe.PathConfig;
import vip.AppProfileProvider;

/** Starts the VIP SDK as the app start does, with the VIP server's base URL set to a server of the test's own. */
public final class TestSdk {
    private TestSdk() {
    }

    public static ProfileProvider start(String baseUrl) {
        Context app = RuntimeEnvironment.getApplication();
        ProfileProvider provider = new AppProfileProvider(app) {
            @Override
            public String getApiBaseUrl() {
                return baseUrl;
            }
        };
        SingletonHolder.setInstance(null);
        SingletonHolder.INITIALIZER.initialize(provider);
        PathConfig.rootPath = baseUrl + "/";
        EquityManager.INSTANCE.clearAll();
        return provider;
    }
}
