/*
 * Initialises the account SDK. start registers with WeChatRegistry, then gives the SDK builder a
 * base URL built from the device id, the static loginConfig and loginHandler, and no-op result and
 * notifier callbacks, and ends with init. loginConfig answers the SDK's queries from AppFacade and
 * from the app's device-id and title providers.
 */
package app.strings;

import strings.StringDecoder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import account.AccountSdk;
import app.analytics2.AppFacade;
import app.hooks.AppConfig;
import app.hooks.TitleProvider;
import app.login2.LoginConfig;
import app.login2.LoginHandler;
import app.login2.LoginNotifier;
import app.login2.ResultListener;
import gist.WeChatRegistry;

public final class DownloadConfig {

    // 常量定义
    public static final String FIRST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECOND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String THIRD = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Static fields initialise in source order when the class loads, and the constructor does
     * nothing with them, so loginConfig, though declared after start, is already set whenever
     * start runs.
     */
    public static final DownloadConfig instance = new DownloadConfig();

    // 登录处理器
    public static final LoginHandler loginHandler = new LoginHandler() {
        // Both handler callbacks are empty, so data and completion events from the SDK are
        // dropped.
        @Override
        @SuppressLint({"WrongConstant"})
        public void onDataReady(Context context, int option, String data) {
        }

        @Override
        public void onFinished() {
        }
    };

    /**
     * 启动账户 SDK
     */
    public final void start() {
        String URL_SUFFIX = "/";
        try {
            String deviceId = AppConfig.accessor.getProvider().getDeviceId(AppFacade.getContext());
            // The base URL is a decoded prefix, then the device id, then a trailing slash.
            String baseUrl = StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + URL_SUFFIX;
            WeChatRegistry.register(AppFacade.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The builder calls form one chain ending in init. When the device id lookup,
            // registration or setup throws, init is skipped, the exception is swallowed and the
            // caller gets no signal.
            AccountSdk.getInstance(AppFacade.getContext()).setConfig(loginConfig).setBaseUrl(baseUrl).setLoginHandler(loginHandler).setResultCallback(new ResultListener() {
                @Override
                public void onResult(int result, Bundle resultData) {
                }
            }).setNotifier(new LoginNotifier() {
                @Override
                public void dispatch(Context context, String event, Bundle data) {
                }
            }).init();
        } catch (Exception e) {
            // 初始化失败时忽略
        }
    }

    // 登录配置
    public static final LoginConfig loginConfig = new LoginConfig() {
        @Override
        public String getChannelId() {
            String channelId = null;
            try {
                // A failing lookup is printed, and null is returned as the channel id.
                channelId = AppFacade.getChannelId2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelId;
        }

        @Override
        public String getRedirectUri() {
            String deviceId = AppConfig.accessor.getProvider().getDeviceId(AppFacade.getContext());
            // Same shape as the base URL in start, but a decoded suffix takes the place of the
            // slash.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public int[] getScopes() {
            return new int[]{9, 11, 8};
        }

        @Override
        public String getAppId() {
            return TitleProvider.accessor.getProvider().getTitle(AppFacade.getContext());
        }

        @Override
        public String getSecret() {
            String secret = null;
            try {
                // Errors here are dropped and give a null secret, while getLocale calls the same
                // getAppKey without a catch and lets exceptions through.
                secret = AppFacade.getAppKey();
            } catch (Exception e) {
            }
            return secret;
        }

        @Override
        public String getAuthUrl() {
            return null;
        }

        @Override
        public boolean isSandbox() {
            return false;
        }

        @Override
        public String getLocale() {
            return AppFacade.getAppKey();
        }

        @Override
        public Bundle getExtras() {
            // Each call returns a new empty Bundle, so changes a caller makes to it are not kept
            // by this config.
            return new Bundle();
        }

        @Override
        public Bundle getMetadata() {
            return new Bundle();
        }
    };
}
