// Stand-in for the vendor SDK's remote-config state listener (com.mob.commons.StateListener).
package com.mob.commons;

public interface StateListener {
    void onStateChanged(boolean success, boolean isPolling, long backoffMs);
}
