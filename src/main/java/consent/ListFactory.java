/*
 * Kotlin zero-argument function that returns a new empty ArrayList on each invoke; ConsentManager
 * passes INSTANCE to LazyFactory.create, so its listener list is built on first access.
 */
package consent;

import app.privacy.AttributionData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加多个接口监听同一个事件,并且在 callback 后清空.
 */
public final class ListFactory extends Lambda<List<Function1<? super AttributionData, ? extends Unit>>> implements Function0<List<Function1<? super AttributionData, ? extends Unit>>> {
    public static final ListFactory INSTANCE = new ListFactory();

    public ListFactory() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }

    @Override
    public final List<Function1<? super AttributionData, ? extends Unit>> invoke() {
        return new ArrayList<>();
    }
}
