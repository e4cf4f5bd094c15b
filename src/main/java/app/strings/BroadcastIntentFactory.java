/*
 * Builds an IntentSender that delivers an explicit broadcast with the given action, and optional
 * extras, to the receiver class clazz in the context's package.
 */
package app.strings;

import strings.StringDecoder;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import app.shortcut.RequestCodes;

public final class BroadcastIntentFactory {
    public static final String broadcastAction = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final BroadcastIntentFactory instance = new BroadcastIntentFactory();

    public final IntentSender createBroadcastIntentSender(
            Context context,
            String action,
            Class<?> clazz,
            Bundle bundle
    ) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, clazz));

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // The request code comes from RequestCodes.nextRequestCode on each call. Android matches
        // pending intents on the intent and the request code but not on extras, so different codes
        // keep senders with different bundles apart.
        PendingIntent result = PendingIntent.getBroadcast(
                context,
                RequestCodes.nextRequestCode(),
                intent,
                RequestCodes.getPendingFlags()
        );

        return result.getIntentSender();
    }
}
