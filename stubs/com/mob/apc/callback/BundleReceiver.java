// Stand-in for the vendor SDK's bundle receiver (com.mob.apc.callback.BundleReceiver).
package com.mob.apc.callback;

import android.os.Bundle;

public interface BundleReceiver {
    void onReceive(Bundle bundle);
}
