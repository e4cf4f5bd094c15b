// Stands in for Play services' IAccountAccessor (served, but its getter is obfuscated): the account a connection acts
// for.
package selsarix;

import android.accounts.Account;

public interface AccountAccessor {
    Account getAccount();
}
