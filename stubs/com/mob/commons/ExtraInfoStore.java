// Stand-in for the vendor SDK's extra device-id store (com.mob.commons.ExtraInfoStore): the value last set, none
// until then.
package com.mob.commons;

public class ExtraInfoStore {
    private static final ExtraInfoStore instance = new ExtraInfoStore();
    private volatile String value;

    public static ExtraInfoStore getInstance() {
        return instance;
    }

    public String getValue() {
        return value;
    }
}
