/*
 * Treats a kotlin.Result as its boxed value: success and of return the value unchanged, isSuccess
 * tests for the Failure wrapper, and throwOnFailure rethrows a failure's exception.
 */
package core;

import kotlin.ResultKt;

/** The static parts of kotlin.Result (constructor-impl, isSuccess-impl) that Java cannot call by name. */
public final class Result {
    public static final ResultCompanion companion = new ResultCompanion();

    private Result() {
    }

    public static Object success(Object value) {
        return value;
    }

    public static Object of(Object value) {
        return value;
    }

    public static boolean isSuccess(Object result) {
        // Any object that is not a Failure counts as a success, null included.
        return !(result instanceof kotlin.Result.Failure);
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** kotlin.Result.Companion. */
    public static final class ResultCompanion {
        private ResultCompanion() {
        }
    }
}
