package app.cookie;

import android.os.Bundle;

import account.AccountSdk;
import zalvator.AccountRecord2;

/** Login steps and outcomes, handed to the host through AccountSdk's listener. */
public final class EventReporter {
    public static final EventReporter instance = new EventReporter();
    public static final int LOGIN_EVENT = 67262581;

    private EventReporter() {
    }

    public void sendBundle(Bundle bundle) {
        AccountSdk.EventListener listener = AccountSdk.getListener();
        if (listener != null) {
            listener.trackEvent(LOGIN_EVENT, bundle);
        }
    }

    public void reportStep(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", loginType);
        sendBundle(bundle);
    }

    public void reportFailure(int loginType, int code, String message, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", loginType);
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putLong("duration", duration);
        sendBundle(bundle);
    }

    public void reportEvent(int loginType, AccountRecord2 account, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", loginType);
        bundle.putString("account", account != null ? account.accountName : null);
        bundle.putLong("duration", duration);
        sendBundle(bundle);
    }
}
