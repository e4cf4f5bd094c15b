/*
 * Turns login progress into Bundles and passes each to the host's event listener under one fixed
 * event id. The three report methods fill a bundle with the login type plus, depending on the
 * case, an error code, message, account name or duration, and all of them send it through
 * sendBundle.
 */
package app.cookie;

import android.os.Bundle;

import account.AccountSdk;
import zalvator.AccountRecord2;
import strings.StringDecoder;

/** Login steps and outcomes, handed to the host through AccountSdk's listener. */
public final class EventReporter {
    public static final EventReporter instance = new EventReporter();
    public static final int LOGIN_EVENT = 67262581;

    private EventReporter() {
    }

    public void sendBundle(Bundle bundle) {
        AccountSdk.EventListener listener = AccountSdk.getListener();
        // With no listener registered the bundle is dropped silently, so reports made before the
        // host sets one are lost.
        if (listener != null) {
            listener.trackEvent(LOGIN_EVENT, bundle);
        }
    }

    public void reportStep(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), loginType);
        sendBundle(bundle);
    }

    public void reportFailure(int loginType, int code, String message, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), loginType);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
        sendBundle(bundle);
    }

    public void reportEvent(int loginType, AccountRecord2 account, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), loginType);
        // A null account puts a null name rather than leaving the entry out.
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), account != null ? account.accountName : null);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
        sendBundle(bundle);
    }
}
