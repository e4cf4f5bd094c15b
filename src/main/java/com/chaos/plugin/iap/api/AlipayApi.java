/*
 * Default pay entry point that throws UnsupportedOperationException, so a registered subclass must
 * override pay before any callback is reached.
 */
package com.chaos.plugin.iap.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import strings.StringDecoder;

@Keep
public abstract class AlipayApi implements IAPCommonApi {

    public void pay(@NonNull final String payParamString, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
