/*
 * A broadcast receiver base that, on each broadcast of its account action, asks AccountHelper
 * whether an account exists and calls one of two subclass hooks. The static helpers register and
 * unregister receivers on the application context and send the action to this app's package only.
 * sendBroadcast adds the caller's string as an extra, but onReceive does not read it; only the
 * account check picks the hook.
 */
package app.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import g2asato.AccountHelper;
import strings.StringDecoder;

/**
 * Hears that the account changed: onPrimaryAction while an account is signed in, onSecondaryAction
 * once none is.
 */
public abstract class ActionReceiver extends BroadcastReceiver {
    public static final String ACTION_ACCOUNT_CHANGED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AccountHelper.hasAccount(context)) {
            onPrimaryAction();
        } else {
            onSecondaryAction();
        }
    }

    public static void registerReceiver(Context context, ActionReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_ACCOUNT_CHANGED);
        // From Android 13 on, RECEIVER_NOT_EXPORTED is passed so that only broadcasts from this
        // app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregistering a receiver that is not registered on this context throws
     * IllegalArgumentException.
     */
    public static void unregisterReceiver(Context context, ActionReceiver receiver) {
        context.getApplicationContext().unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, String action) {
        // setPackage sends the intent only to receivers in this app.
        context.sendBroadcast(new Intent(ACTION_ACCOUNT_CHANGED).setPackage(context.getPackageName())
                .putExtra(EXTRA_ACTION, action));
    }
}
