/*
 * Default pay entry point taking JSON parameters, which throws UnsupportedOperationException until
 * a subclass overrides pay.
 */
package com.chaos.plugin.iap.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONObject;

import strings.StringDecoder;

@Keep
public abstract class WechatApi implements IAPCommonApi {

    public void pay(@NonNull JSONObject payParams, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
