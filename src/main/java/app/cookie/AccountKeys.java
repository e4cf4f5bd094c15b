/*
 * Reads three string fields off an account record for the request signer: extra, syncToken and
 * locale. Every getter returns null for a null record instead of throwing.
 */
package app.cookie;

import zalvator.AccountRecord2;

/** The signing keys a logged-in account carries. */
public final class AccountKeys {
    private AccountKeys() {
    }

    public static String getAppKey(AccountRecord2 account) {
        return account != null ? account.extra : null;
    }

    public static String getSessionToken(AccountRecord2 account) {
        return account != null ? account.syncToken : null;
    }

    public static String getSecretKey(AccountRecord2 account) {
        return account != null ? account.locale : null;
    }
}
