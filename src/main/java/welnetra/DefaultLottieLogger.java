/*
 * Implements tt_2 by writing to Android Log under the tag LOTTIE. Debug messages appear only when
 * L.DBG is set, and each distinct warning text is logged once.
 */
package welnetra;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import sg228ti.tt_2;
import com.airbnb.lottie.L;

public class DefaultLottieLogger implements tt_2 {
    /**
     * Static and shared by every instance; it holds each warning text already written.
     */
    public static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void tg28(String message, Throwable exception) {
        logDebug(message, exception);
    }

    @Override
    public void myy2iaysa(String message) {
        // Same one-time check as y2ay, with no throwable.
        y2ay(message, null);
    }

    @Override
    public void i2s(String message) {
        logDebug(message, null);
    }

    public void logDebug(String message, Throwable exception) {
        if (L.DBG) {
            Log.d("LOTTIE", message, exception);
        }
    }

    // Each distinct warning is logged only once.
    @Override
    public void y2ay(String message, Throwable exception) {
        // Deduplication is by text alone, so a repeated message with a different exception is not
        // logged again.
        if (!warnedMessages.contains(message)) {
            Log.w("LOTTIE", message, exception);
            warnedMessages.add(message);
        }
    }
}
