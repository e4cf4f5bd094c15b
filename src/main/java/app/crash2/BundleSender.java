package app.crash2;

import android.os.Bundle;

import app.analytics2.AppContext;

import static strings.StringDecoder.decode;

public class BundleSender {
    public static void sendBundle(int eventType, Bundle bundle) {
        AppContext.AppFacade.sendEvent(decode(new byte[]{}, new byte[]{}), eventType, bundle);
    }
}
