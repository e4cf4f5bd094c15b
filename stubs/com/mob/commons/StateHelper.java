// Stand-in for the vendor SDK's start-up state holder (com.mob.commons.StateHelper): prepare() and release() mark the
// start-up window, which nothing in this app reads.
package com.mob.commons;

public class StateHelper {
    public void prepare() {
    }

    public void release() {
    }
}
