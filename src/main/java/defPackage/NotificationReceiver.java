/*
 * Broadcast receiver that acts only when the intent's action equals the decoded action constant;
 * for a null intent, null is compared in place of the action.
 */
package defPackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import runtime.AccessMarker;
import runtime.Checks;

import strings.StringDecoder;

public final class NotificationReceiver extends BroadcastReceiver {
    public static final String action = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Helper helper = new Helper(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Checks.isEqual(action, intent != null ? intent.getAction() : null)) {
            intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Holder with no members. Its AccessMarker constructor ignores its argument and calls the
     * no-argument one, and the static helper field is created through it with null.
     */
    public static final class Helper {
        public Helper() {
        }

        public Helper(AccessMarker marker) {
            this();
        }
    }

}
