package stats;

import android.content.Context;
import android.os.Bundle;

import app.analytics2.AppFacade;
import g2asato.AccountHelper;

/** Reports to the analytics listener that a web page saw the account change, and whether one is now signed in. */
public final class StatsReporter {
    public static final String EVENT = "web_account_changed";
    public static final String KEY_SIGNED_IN = "signed_in";

    public static void report(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_SIGNED_IN, AccountHelper.hasAccount(context));
        AppFacade.dispatchEvent(EVENT, 0, extras);
    }
}
