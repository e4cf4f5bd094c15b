package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics2.AppFacade;
import app.privacy2.PrivacyProviderHolder;

/** The stored device id, and whether device facts must still be held back (privacy not yet agreed). */
public final class SharedPrefStore {

    public static boolean isPrivacyNotAgreed() {
        Context context = AppFacade.getContext();
        return !PrivacyProviderHolder.getProvider().isPrivacyAgreementAgreed(context);
    }

    public static String loadValue() {
        return prefs().getString("device_id", "");
    }

    public static void saveValue(String value) {
        prefs().edit().putString("device_id", value).apply();
    }

    private static SharedPreferences prefs() {
        return AppFacade.getContext().getSharedPreferences(SharedPrefStore.class.getName(), Context.MODE_PRIVATE);
    }
}
