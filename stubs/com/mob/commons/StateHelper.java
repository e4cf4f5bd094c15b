// Stand-in for the vendor SDK's start-up state holder (com.mob.commons.StateHelper): prepared between prepare() and
// release().
package com.mob.commons;

public class StateHelper {
    private volatile boolean prepared;

    public void prepare() {
        prepared = true;
    }

    public void release() {
        prepared = false;
    }
}
