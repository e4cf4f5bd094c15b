/*
 * Outcomes coded by position: getValue is the ordinal, from SUCCESS 0 to CANCEL 4, and getKey is
 * the constant's name.
 */
package com.chaos.plugin.iap.model;

import androidx.annotation.Keep;

/** Outcome of a plugin call. */
@Keep
public enum IAPResultStatus {
    SUCCESS, FAIL, NOT_INSTALL, NOT_SUPPORT, CANCEL;

    public int getValue() {
        return ordinal();
    }

    public String getKey() {
        return name();
    }
}
