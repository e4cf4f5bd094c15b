package core;

import kotlin.ResultKt;

/** kotlin.ResultKt (createFailure) under another name. */
public final class Failure {
    private Failure() {
    }

    public static Object of(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
