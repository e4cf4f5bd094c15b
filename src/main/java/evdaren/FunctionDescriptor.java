/*
 * Adds function modifier flags to Callable2 and joins it with FunctionMarker. isSuspend is
 * redeclared with the same signature.
 */
package evdaren;

import functions.FunctionMarker;

public interface FunctionDescriptor<R> extends Callable2<R>, FunctionMarker<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
