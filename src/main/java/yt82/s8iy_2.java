/*
 * Builds Kotlin lazy values and wraps each one in a y2mam_2, so callers get the same lazy
 * behaviour through that interface.
 */
package yt82;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

/** kotlin.LazyKt under another name. */
public final class s8iy_2 {
    private s8iy_2() {
    }

    /**
     * Without a mode, LazyKt.lazy uses synchronized initialization, so the initializer runs at
     * most once across threads.
     */
    public static <T> y2mam_2<T> tg28(Function0<? extends T> initializer) {
        return wrap(LazyKt.lazy(initializer));
    }

    public static <T> y2mam_2<T> i2s(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return wrap(LazyKt.lazy(mode, initializer));
    }

    /**
     * The wrapper only delegates, so initialization state and thread safety stay with the wrapped
     * Lazy.
     */
    private static <T> y2mam_2<T> wrap(final Lazy<T> lazy) {
        return new y2mam_2<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
