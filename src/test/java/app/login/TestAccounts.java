package app.login;

import android.content.Context;
import android.os.Bundle;

import account.AccountSdk;
import app.login2.LoginConfig;
import zalvator.AccountRecords;

/** Sets the account SDK up as the host app does, with the login types a test enables. */
public final class TestAccounts {
    private TestAccounts() {
    }

    public static void setUp(Context context, String baseUrl, int... scopes) {
        AccountRecords.deleteAllRecords(context);
        AccountSdk.getInstance(context).setConfig(new LoginConfig() {
            @Override public String getAppId() { return "test-app"; }
            @Override public String getAuthUrl() { return null; }
            @Override public String getChannelId() { return null; }
            @Override public String getLocale() { return null; }
            @Override public Bundle getMetadata() { return new Bundle(); }
            @Override public Bundle getExtras() { return new Bundle(); }
            @Override public String getRedirectUri() { return null; }
            @Override public int[] getScopes() { return scopes; }
            @Override public String getSecret() { return null; }
            @Override public boolean isSandbox() { return false; }
        }).setBaseUrl(baseUrl).setLoginHandler(null).setResultCallback(null).setNotifier(null).init();
    }
}
