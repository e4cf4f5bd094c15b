package yt82;

import kotlin.Result;

/** The static parts of kotlin.Result (constructor-impl, isSuccess-impl, exceptionOrNull-impl) that Java cannot call by name. */
public final class si_2 {
    public static final tg28_2 y2ay = new tg28_2();

    private si_2() {
    }

    public static Object tg28(Object value) {
        return value;
    }

    public static boolean myy2iaysa(Object result) {
        return !(result instanceof Result.Failure);
    }

    public static Throwable i2s(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    /** kotlin.Result.Companion. */
    public static final class tg28_2 {
        private tg28_2() {
        }
    }
}
