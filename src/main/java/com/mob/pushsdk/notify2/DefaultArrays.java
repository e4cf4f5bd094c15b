package com.mob.pushsdk.notify2;

public class DefaultArrays {
    /** Receiver-type codes for the resident notification's events. */
    public static final int[] RECEIVER_TYPES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    public static final int[] DEFAULT = RECEIVER_TYPES;
}
