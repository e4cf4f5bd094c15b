package com.chaos.plugin.iap.api;

import androidx.annotation.Keep;

import com.chaos.plugin.iap.model.IAPResult;

/** What every payment API offered to page JS has in common. */
@Keep
public interface IAPCommonApi {
    boolean isInstalled();

    boolean isSupport();

    interface IAPCallback {
        void onResult(IAPResult result);
    }
}
