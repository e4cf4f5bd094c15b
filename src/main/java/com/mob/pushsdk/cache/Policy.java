package com.mob.pushsdk.cache;

public interface Policy {
    boolean isReady();

    /** Seconds between two uploads. */
    long getInterval();
}
