/*
 * Answers the profile provider's questions from three sources: the app facade for app, channel and
 * device identity; Build and Locale for device data; and the stored account record for account
 * keys and sign-in state. Each account-based getter reads the record afresh, so answers follow
 * sign-in and sign-out without caching. Several answers are fixed: no icon, colour, account info
 * or package value; analytics and tracking on; ads and offline mode off. Logging and screen
 * capture follow the debug flag.
 */
package vip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import account.ui.ProfileHelper;
import app.analytics2.AppFacade;
import app.cookie.AccountKeys;
import com.renrinia.destinycn.R;
import config.BuildConfig;
import g2asato.AccountHelper;
import sat.tg28_2;
import syoo.ProfileProvider;
import syoo.StateCodes;
import yt82.mi_2;
import zalvator.AccountRecord2;

/** The app's settings for the VIP SDK; the VIP server's base URL is the string resource vip_api_base_url. */
public class AppProfileProvider implements ProfileProvider {
    public final Context context;

    public AppProfileProvider(Context context) {
        // Keeps the application context, so this provider does not hold on to an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    @Override
    public Integer getIconRes() {
        return null;
    }

    @Override
    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public Integer getPlaceholderColorRes() {
        return null;
    }

    @Override
    public String getLocale() {
        // Gives the Java locale form, such as en_US, while getCountryCode gives only the country
        // part, such as US.
        return Locale.getDefault().toString();
    }

    @Override
    public boolean isLoggingEnabled() {
        return isDebugBuild();
    }

    @Override
    public String getUserAgent() {
        // Returns the JVM's http.agent system property, which is null when the runtime does not
        // set it.
        return System.getProperty("http.agent");
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    public String getToken() {
        return AppFacade.getToken();
    }

    @Override
    public String getPartnerId() {
        // Looks up the stored account record on each call and hands it to AccountKeys as is, even
        // when no record is stored.
        return AccountKeys.getAppKey(AccountHelper.getAccountRecord(context));
    }

    @Override
    public String getDeviceId() {
        return AppFacade.getDeviceId();
    }

    @Override
    public StateCodes getAccountInfo() {
        return null;
    }

    @Override
    public String getFlavor() {
        // getFlavor and getChannelId return the same channel value.
        return AppFacade.getChannelId2();
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public String getChannelId() {
        return AppFacade.getChannelId2();
    }

    @Override
    public String getRegion() {
        return AppFacade.getRegion();
    }

    @Override
    public String getApiBaseUrl() {
        return context.getString(R.string.vip_api_base_url);
    }

    @Override
    public boolean isTestMode() {
        return AppFacade.isTestMode();
    }

    /** Runs the action once the user is signed in; with no signed-in user the login screen opens. */
    @Override
    public void fetchProfile(Context activity, String str, tg28_2<mi_2> function0) {
        // The action is not handed to the login screen, so after signing in it runs only if
        // fetchProfile is called again; a null action is skipped.
        if (!isReady()) {
            ProfileHelper.startLogin(activity, null);
        } else if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public boolean isAdsEnabled() {
        return false;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public boolean isDebugBuild() {
        return BuildConfig.isDebug();
    }

    @Override
    public String getVersionName() {
        try {
            // Returns null instead of throwing when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getAppKey() {
        return AppFacade.getAppKey();
    }

    @Override
    public String getAccountId() {
        AccountRecord2 record = AccountHelper.getAccountRecord(context);
        // No stored record, or a record with no name, gives null, which isReady and getUserId
        // treat as signed out.
        return record != null ? record.accountName : null;
    }

    @Override
    public boolean isReady() {
        return getAccountId() != null;
    }

    @Override
    public String getUserId() {
        return getAccountId();
    }

    @Override
    public String getAppId() {
        return AppFacade.getAppId();
    }

    @Override
    public String getPackageValue() {
        return null;
    }

    @Override
    public String sessionKey() {
        return AccountKeys.getSessionToken(AccountHelper.getAccountRecord(context));
    }

    @Override
    public boolean allowsScreenCapture() {
        // Screen capture is allowed only in debug builds, which is the same flag that turns
        // logging on.
        return isDebugBuild();
    }

    @Override
    public String getSignKey() {
        return AccountKeys.getSecretKey(AccountHelper.getAccountRecord(context));
    }
}
