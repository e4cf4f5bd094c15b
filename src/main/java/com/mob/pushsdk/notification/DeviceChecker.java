package com.mob.pushsdk.notification;

/** The server's switch for the resident notification. */
public class DeviceChecker {
    private static volatile int limit = 0;

    public static void setLimit(int value) {
        limit = value;
    }

    public static boolean isSupported() {
        return limit == 1;
    }

    public static int check() {
        return limit;
    }
}
