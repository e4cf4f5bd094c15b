/*
 * Boxes a boolean into a Boolean through Kotlin's coroutine Boxing helper.
 */
package oasyy2;

import kotlin.coroutines.jvm.internal.Boxing;

/** kotlin.coroutines.jvm.internal.Boxing under another name. */
public final class i2s_2 {
    private i2s_2() {
    }

    public static Boolean tg28(boolean value) {
        return Boxing.boxBoolean(value);
    }
}
