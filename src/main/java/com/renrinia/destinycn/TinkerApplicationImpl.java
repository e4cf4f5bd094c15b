/*
 * Application entry class for Tinker that only passes fixed settings to TinkerApplication: the
 * ApplicationLike and loader classes named as strings, flags 15, and both booleans false.
 */
package com.renrinia.destinycn;

import androidx.annotation.Keep;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 应用代理门面。
 * <p>
 * 负责启动真正的业务 ApplicationLike
 * （{@link TinkerApplicationLikeImpl}）。
 */
@Keep
public final class TinkerApplicationImpl extends TinkerApplication {
    public TinkerApplicationImpl() {
        super(15,
                "com.renrinia.destinycn.TinkerApplicationLikeImpl",
                "com.tencent.tinker.loader.TinkerLoader", false,
                false);
    }
}
