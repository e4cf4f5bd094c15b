package org.account.core.data;

import android.content.Context;

/** The name of the account that is signed in; empty when none is. */
public final class AccountStore {
    private static final String PREFS = "account_store";
    private static final String KEY = "account";

    private AccountStore() {
    }

    public static void saveAccount(Context context, String accountName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, accountName).apply();
    }

    public static String getAccount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
