/*
 * Forwards an event type and bundle to AppFacade.dispatchEvent under a fixed decoded event name.
 */
package app.crash2;

import android.os.Bundle;

import app.analytics2.AppFacade;

import static strings.StringDecoder.decode;

public class BundleSender {
    public static void sendBundle(int eventType, Bundle bundle) {
        AppFacade.dispatchEvent(decode(new byte[]{}, new byte[]{}), eventType, bundle);
    }
}
