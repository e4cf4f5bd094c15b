// Stand-in for the vendor SDK's service region (com.mob.commons.InternationalDomain).
package com.mob.commons;

public enum InternationalDomain {
    DEFAULT, JP, US;

    public static InternationalDomain domainOf(String name) {
        for (InternationalDomain d : values()) {
            if (d.name().equalsIgnoreCase(name)) {
                return d;
            }
        }
        return DEFAULT;
    }
}
