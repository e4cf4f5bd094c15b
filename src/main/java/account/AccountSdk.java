/*
 * Keeps the host app's login settings in one lazily created instance. Chained setters fill that
 * instance and init publishes it as current. Every static getter reads through current and returns
 * null, or 0 for getEnvironment, until init has run. getListener combines the result callback and
 * the notifier into one EventListener that forwards each event to both.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.login2.LoginConfig;
import app.login2.LoginHandler;
import app.login2.LoginNotifier;
import app.login2.ResultListener;

/**
 * The account SDK's host settings: the app's login config, the account server's base URL and the
 * host callbacks. getInstance(...).set...(...).init() makes them the ones the SDK reads.
 */
public final class AccountSdk {
    /**
     * Created once by getInstance. current points at it only after init, so a configured but
     * unpublished instance stays invisible to the static getters.
     */
    private static AccountSdk instance;
    private static AccountSdk current;
    private static UrlHandler urlHandler;
    private static PageStore store;
    private static int version;

    private final Context context;
    private LoginConfig config;
    private String baseUrl;
    private LoginHandler loginHandler;
    private ResultListener resultCallback;
    private LoginNotifier notifier;
    private boolean enabled;

    private AccountSdk(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained; getListener later hands this context to the notifier.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized AccountSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSdk(context);
        }
        return instance;
    }

    public AccountSdk setConfig(LoginConfig config) {
        this.config = config;
        return this;
    }

    public AccountSdk setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public AccountSdk setLoginHandler(LoginHandler loginHandler) {
        this.loginHandler = loginHandler;
        return this;
    }

    public AccountSdk setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AccountSdk setResultCallback(ResultListener resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public AccountSdk setNotifier(LoginNotifier notifier) {
        this.notifier = notifier;
        return this;
    }

    /**
     * Setters called after init still change what the getters return, because current refers to
     * this same object rather than a copy.
     */
    public void init() {
        current = this;
    }

    public static LoginConfig getAppInfo() {
        return current != null ? current.config : null;
    }

    public static String getBaseUrl() {
        return current != null ? current.baseUrl : null;
    }

    public static LoginHandler getDataStore() {
        return current != null ? current.loginHandler : null;
    }

    /** Account events go to the host's result callback and notifier; null before init or without them. */
    public static EventListener getListener() {
        // The instance is read once here, but the lambda tests each field again on every event, so
        // a callback cleared after this call is skipped rather than invoked on null.
        final AccountSdk sdk = current;
        if (sdk == null || (sdk.resultCallback == null && sdk.notifier == null)) {
            return null;
        }
        return (code, bundle) -> {
            if (sdk.resultCallback != null) {
                sdk.resultCallback.onResult(code, bundle);
            }
            if (sdk.notifier != null) {
                // The notifier receives the code as a string, so code 12 arrives as "12".
                sdk.notifier.dispatch(sdk.context, String.valueOf(code), bundle);
            }
        };
    }

    /**
     * Returns 1 only when a published config reports sandbox; a missing config yields 0.
     */
    public static int getEnvironment() {
        LoginConfig config = getAppInfo();
        return config != null && config.isSandbox() ? 1 : 0;
    }

    public static int getVersion() {
        return version;
    }

    public static UrlHandler getUrlHandler() {
        return urlHandler;
    }

    public static PageStore getStore() {
        return store;
    }

    public interface EventListener {
        void onEvent(int code, Bundle bundle);

        /**
         * Both defaults forward to onEvent, so the lambda from getListener serves all three entry
         * points.
         */
        default void trackEvent(int code, Bundle bundle) {
            onEvent(code, bundle);
        }

        default void dispatch(int code, Bundle bundle) {
            onEvent(code, bundle);
        }
    }

    public interface UrlHandler {
        void openUrl(Activity activity, String url, Bundle extras);
    }

    public interface PageStore {
        void openPage(Context context, String page, Bundle extras);
    }
}
