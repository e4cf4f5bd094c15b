/*
 * Configures and starts the account SDK when the application initializes, and answers questions
 * about the signed-in account. onInit reads a device id and a title from provider accessors and
 * wraps them in an InitConfig, with the title as app id and the device id as extra info. It hands
 * that config, the shared login handler, a result listener and a notifier to the SDK builder, then
 * calls init. The handler shows a toast only for four result codes, and the other two callbacks do
 * nothing past null checks. isLoggedIn and getProviderName read through AccountHelper and turn any
 * failure into false or null.
 */
package startup;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;

import app.hooks.AppConfig;
import app.hooks.TitleProvider;

import checks.Checks;

import strings.StringDecoder;

import app.login2.LoginConfig;
import app.login2.LoginHandler;
import app.login2.LoginNotifier;

import app.init.AppInitializer;
import account.AccountSdk;
import g2asato.AccountHelper;
import app.analytics2.AppFacade;

/**
 * Initializes the account SDK with its configuration and callbacks.
 */
public final class AdSdkInitializer extends AppInitializer {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String appKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * A single shared instance, since the class keeps no per-instance state.
     */
    public static final AdSdkInitializer instance = new AdSdkInitializer();
    /**
     * It holds no state, so this one object serves every onInit registration.
     */
    public static final LoginHandler loadCallback = new LoginHandler() {
        @Override
        public void onFinished() {
            // noop
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onDataReady(Context context, int code, String message) {
            Checks.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkNotNullParameter(message, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only codes -4116 through -4113 show the message as a short toast, and any other code
            // is silently ignored. For example, code -4114 shows the message, while code 0 does
            // nothing.
            switch (code) {
                case -4116:
                    ToastUtils.showShort(message);
                    break;
                case -4115:
                    ToastUtils.showShort(message);
                    break;
                case -4114:
                    ToastUtils.showShort(message);
                    break;
                case -4113:
                    ToastUtils.showShort(message);
                    break;
            }
        }
    };

    @Override
    public void onInit(Application application) {
        Checks.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));

        InitConfig initConfig;
        // Both lookups run before the try block, so an exception from either provider leaves
        // onInit instead of being swallowed.
        String deviceId = AppConfig.accessor.getProvider().getDeviceId(application);
        String title = TitleProvider.accessor.getProvider().getTitle(application);
        try {
            // Argument order matters: the title becomes appId, and the device id becomes
            // extraInfo, which getRedirectUri embeds. If the constructor's checks or any builder
            // call throws, the catch drops the exception and init is never reached.
            initConfig = new InitConfig(title, deviceId);
            // init() is called last, after every setter in the chain has run.
            AccountSdk.getInstance(application).setConfig(
                            initConfig)

                    .setLoginHandler(loadCallback)
                    .setEnabled(true)
                    .setResultCallback(new ResultListener())

                    .setNotifier(new LoginNotifierCallback())
                    .init();
        }catch (Exception e){
           /** no op*/
        }
    }

    public final boolean isLoggedIn(Context context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // Any Throwable, errors included, maps to false, so callers never see a failure from
            // this query.
            boolean isLoggedIn = AccountHelper.hasAccount(context);
            return isLoggedIn;

        } catch (Throwable e) {
            return false;
        }
    }

    public final String getProviderName(Context context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // A null record would raise NullPointerException on the field access, which the catch
            // also turns into null.
            return AccountHelper.getAccountRecord(context).type;

        } catch (Throwable e) {
            return null;
        }
    }

    public static final class ResultListener implements app.login2.ResultListener {
        @Override
        public void onResult(int code, Bundle bundle) {
            // noop
        }
    }

    public static final class InitConfig implements LoginConfig {
        public final String appId;
        public final String extraInfo;

        public InitConfig(String appId, String extraInfo) {
            Checks.checkNotNullParameter(appId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkNotNullParameter(extraInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.appId = appId;
            this.extraInfo = extraInfo;
        }

        /**
         * Returns the title that onInit passed in.
         */
        @Override
        public String getAppId() {
            return this.appId;
        }

        /**
         * Comes from AppFacade, or is null if that call throws.
         */
        @Override
        public String getChannelId() {
            try {
                return AppFacade.getChannelId2();
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public String getRedirectUri() {
            // The extra info, which is the device id from onInit, sits between a decoded prefix
            // and a decoded suffix.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extraInfo
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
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
        public Bundle getExtras() {
            // Builds a fresh empty Bundle on each call, so a caller that changes it does not
            // affect later calls.
            return new Bundle();
        }

        @Override
        public String getSecret() {

            try {
                // Uses the package name from AppFacade, and returns null if that call throws.
                return AppFacade.getPackageName();
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        public int[] getScopes() {
            // Builds a new array on each call, so a caller that changes it cannot alter the values
            // later callers get.
            return new int[]{9, 8, 11};
        }

        @Override
        public Bundle getMetadata() {
            return new Bundle();
        }

        @Override
        public String getLocale() {
            return AppFacade.getPackageName();
        }
    }

    public static final class LoginNotifierCallback extends LoginNotifier {
        @Override
        public void dispatch(Context context, String event, Bundle bundle) {
            // Apart from these checks, each dispatched event is dropped.
            Checks.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkNotNullParameter(event, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Checks.checkNotNullParameter(bundle, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
