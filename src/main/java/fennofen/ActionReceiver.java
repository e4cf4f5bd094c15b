/*
 * Broadcast receiver that starts the SyncManager singleton's initial sync when an intent with one
 * specific action arrives; null intents, null actions and every other action are ignored.
 */
package fennofen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.keepalive.SyncManager;
import strings.StringDecoder;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            SyncManager.getInstance().runInitialSync();
        }
    }
}
