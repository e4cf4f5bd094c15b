/*
 * Base for goods operations in which each of the five methods throws UnsupportedOperationException
 * by default. A subclass overrides only the operations it supports. Calling any other one throws
 * instead of reporting through the callback.
 */
package com.chaos.plugin.iap.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

@Keep
public abstract class GoodsApi implements IAPCommonApi {
    public void freeTrial(@Nullable final JSONObject options, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void vipStatus(@Nullable final JSONObject options, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void godsList(@Nullable final JSONObject options, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));

    }

    /**
     * goodsId is a primitive int, so unlike the object parameters here it cannot be null.
     */
    public void buyGoods(int goodsId, final String extraInfo, @NonNull IAPCallback callback) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Declares JSONException so that an override may read options without catching it, and callers
     * must handle it.
     */
    public void customActions(@Nullable final String action, @Nullable final JSONObject options, @NonNull IAPCallback callback) throws JSONException {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
