/*
 * Turns failures into logged error codes. handleError pulls a code out of a network error's JSON
 * message, or uses -1 for any other throwable, and reportError writes the code and the throwable
 * at debug level through ErrorLogger. handleResult runs the overridable onResult hook. Both entry
 * points log anything thrown instead of rethrowing it.
 */
package com.mob.pushsdk.error;

import com.mob.MobCommunicator;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.util.Map;

import strings.StringDecoder;

public class ErrorHandler {
    private Hashon json = new Hashon();

    // Network errors carry a JSON body with the error code
    public void handleError(Throwable th) {
        try {
            if (th instanceof MobCommunicator.NetworkError) {
                // If the message parses to null or to an empty map, nothing is reported at all.
                Map<String, Object> resHm = json.fromJson(th.getMessage());
                if (resHm != null && !resHm.isEmpty()) {
                    // forceCast is given -1 as its fallback value.
                    int errCode = ResHelper.forceCast(resHm.get(StringDecoder.decode(new byte[] {}, new byte[] {})), Integer.valueOf(-1)).intValue();
                    reportError(errCode, th);
                }
            } else {
                reportError(-1, th);
            }
        } catch (Throwable th2) {
            ErrorLogger.getInstance().logError(th2);
        }
    }

    public void handleResult(Object result) {
        try {
            onResult(result);
        } catch (Throwable th) {
            ErrorLogger.getInstance().logError(th);
        }
    }

    public void reportError(int errCode, Throwable th) {
        ErrorLogger.getInstance().logDebug(Integer.valueOf(errCode), new Object[0]);
        ErrorLogger.getInstance().logDebug(th);
    }

    /**
     * Empty hook for subclasses to put result handling in; handleResult catches whatever it
     * throws.
     */
    public void onResult(Object result) {
    }
}
