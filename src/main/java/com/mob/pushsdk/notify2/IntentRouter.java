/*
 * Contract that routes an Intent with a Context and reports whether it is ready.
 */
package com.mob.pushsdk.notify2;

import android.content.Context;
import android.content.Intent;

public interface IntentRouter {
    boolean isReady();

    void route(Context context, Intent intent);
}
