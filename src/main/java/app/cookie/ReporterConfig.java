package app.cookie;

import android.content.Context;

import account.AccountSdk;

/** Where the account server is: the base URL the host gave AccountSdk. */
public final class ReporterConfig {
    private final String baseUrl;

    private ReporterConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ReporterConfig fromContext(Context context) {
        return new ReporterConfig(AccountSdk.getBaseUrl());
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
