// Stands in for Play services' ConnectionTracker (served, but without a member taking an account): keeps no record.
package selsarix;

import android.accounts.Account;

public class ConnectionTracker {
    private static final ConnectionTracker INSTANCE = new ConnectionTracker();

    public static ConnectionTracker getInstance() {
        return INSTANCE;
    }

    public void track(Account account) {
    }
}
