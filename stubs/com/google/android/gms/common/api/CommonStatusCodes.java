// Stands in for Google Play services' CommonStatusCodes (not served): the status codes the app reads.
package com.google.android.gms.common.api;

public final class CommonStatusCodes {
    public static final int INTERNAL_ERROR = 8;

    private CommonStatusCodes() {
    }
}
