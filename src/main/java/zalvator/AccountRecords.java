package zalvator;

import android.content.Context;

/** The account record read last from the store, kept until the stored accounts change. */
public final class AccountRecords {
    private static AccountRecord2 cached;

    private AccountRecords() {
    }

    public static synchronized AccountRecord2 getCached() {
        return cached;
    }

    public static synchronized void setCached(AccountRecord2 record) {
        cached = record;
    }

    public static synchronized void deleteAllRecords(Context context) {
        cached = null;
    }

    public static synchronized void resetRecords(Context context) {
        cached = null;
    }
}
