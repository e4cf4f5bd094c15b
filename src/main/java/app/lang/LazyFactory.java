/*
 * Wraps a Kotlin Lazy built by LazyKt.lazy in a LazyHolder whose getValue and isInitialized
 * delegate to it.
 */
package app.lang;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** kotlin.LazyKt under another name. */
public final class LazyFactory {
    private LazyFactory() {
    }

    public static <T> LazyHolder<T> create(Function0<? extends T> initializer) {
        // LazyKt.lazy without a mode is synchronized, so the initializer runs at most once even
        // when getValue is called concurrently.
        final Lazy<T> lazy = LazyKt.lazy(initializer);
        return new LazyHolder<T>() {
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
