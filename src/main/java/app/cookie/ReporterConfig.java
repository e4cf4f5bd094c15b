package app.cookie;

import android.content.Context;

import account.AccountSdk;

/** Where the account server is: the base URL the host gave AccountSdk. */
public final class ReporterConfig {
    private final String storedId;

    private ReporterConfig(String storedId) {
        this.storedId = storedId;
    }

    public static ReporterConfig fromContext(Context context) {
        return new ReporterConfig(AccountSdk.getBaseUrl());
    }

    public String getStoredId() {
        return storedId;
    }
}
