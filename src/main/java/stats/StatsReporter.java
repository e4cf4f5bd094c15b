package stats;

import android.content.Context;
import android.os.Bundle;

import app.analytics2.AppFacade;
import g2asato.AccountHelper;
import strings.StringDecoder;

/** Reports to the analytics listener that a web page saw the account change, and whether one is now signed in. */
public final class StatsReporter {
    public static final String EVENT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SIGNED_IN = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void report(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_SIGNED_IN, AccountHelper.hasAccount(context));
        AppFacade.dispatchEvent(EVENT, 0, extras);
    }
}
