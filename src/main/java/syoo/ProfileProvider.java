/*
 * Defines what a caller must supply about the app, the device, the account and feature switches,
 * plus fetchProfile, which takes a callback. ProviderDefaults holds static fallbacks that receive
 * the provider as their first argument. Apart from fetchProfileWithDefault, they ignore that
 * argument and return constants.
 */
package syoo;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import strings.StringDecoder;

import yt82.mi_2;

public interface ProfileProvider {
    final class ProviderDefaults {
        /**
         * Throws UnsupportedOperationException for any non-null handler. Otherwise it forwards to
         * fetchProfile and drops the callback when bit value 4 is set in mask. For example, mask 4
         * passes null and mask 0 passes action unchanged.
         */
        public static void fetchProfileWithDefault(ProfileProvider provider, Context context, String s, sat.tg28_2 action, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            provider.fetchProfile(context, s, (mask & 4) != 0 ? null : action);
        }

        public static boolean isDefaultOnline(ProfileProvider provider) {
            return true;
        }

        public static boolean isDefaultOfflineMode(ProfileProvider provider) {
            return true;
        }

        /**
         * No default account info exists, so callers relying on this fallback must handle null.
         */
        public static StateCodes defaultAccountInfo(ProfileProvider provider) {
            return null;
        }

        public static boolean isDefaultAdsDisabled(ProfileProvider provider) {
            return false;
        }

        public static boolean isDefaultTracking(ProfileProvider provider) {
            return true;
        }
    }

    /**
     * The ID is returned as a boxed Integer, so an implementation may return null, and callers
     * should check before unboxing.
     */
    @DrawableRes
    Integer getIconRes();


    String getAppName();

    @ColorRes
    Integer getPlaceholderColorRes();

    String getLocale();

    boolean isLoggingEnabled();

    String getUserAgent();

    boolean isOfflineMode();

    String getCountryCode();

    boolean isAnalyticsEnabled();

    String getToken();

    String getPartnerId();

    String getDeviceId();

    StateCodes getAccountInfo();

    String getFlavor();

    String getBrand();

    String getPackageName();

    boolean isTrackingEnabled();

    String getChannelId();

    String getRegion();

    String getApiBaseUrl();

    boolean isTestMode();

    /**
     * function0 may arrive as null when the call comes through fetchProfileWithDefault with bit
     * value 4 set.
     */
    void fetchProfile(Context activity, String str, sat.tg28_2<mi_2> function0);

    boolean isAdsEnabled();

    String getModel();

    boolean isDebugBuild();

    String getVersionName();

    String getAppKey();

    String getAccountId();

    boolean isReady();

    String getUserId();

    String getAppId();

    String getPackageValue();

    String sessionKey();

    boolean allowsScreenCapture();

    String getSignKey();
}
