/*
 * An abstract base over Kotlin's SuspendLambda whose constructor passes the arity and completion
 * continuation straight through.
 */
package oasyy2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** kotlin.coroutines.jvm.internal.SuspendLambda under another name. */
public abstract class drarolio_2 extends SuspendLambda {
    public drarolio_2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
