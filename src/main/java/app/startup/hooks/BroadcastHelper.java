/*
 * Sends one broadcast per finished remote settings run through LocalBroadcastManager, so only
 * receivers in this process get it. The broadcast carries the run's type, a flag, a result code,
 * the duration in milliseconds and, when known, the settings id. The action and extra names come
 * from StringDecoder, so receivers must read them through these constants.
 */
package app.startup.hooks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.expiry.IntervalGate;
import strings.StringDecoder;

/** Broadcasts inside the app how a remote settings run ended. */
public final class BroadcastHelper {
    public static final String ACTION_RESULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_RESULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_DURATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_STATE = StringDecoder.decode(new byte[]{}, new byte[]{});

    private BroadcastHelper() {
    }

    public static void sendDetailedResult(Context context, IntervalGate.Args args, int type, boolean flag, int result, long durationMillis) {
        Intent intent = new Intent(ACTION_RESULT)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_FLAG, flag)
                .putExtra(EXTRA_RESULT, result)
                .putExtra(EXTRA_DURATION, durationMillis);
        // The state extra is left out when args or its settings is null, so receivers must allow
        // for it to be missing.
        if (args != null && args.settings != null) {
            intent.putExtra(EXTRA_STATE, args.settings.getId());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
