/*
 * A callable element that can be invoked with positional arguments or with a map of arguments, and
 * that exposes its parameters, return type, type parameters, visibility and modifier flags.
 */
package evdaren;

import java.util.List;
import java.util.Map;

public interface Callable2<R> extends Annotated {

    R call(Object... args);

    R callBy(Map<Object, ?> args);

    List<Object> getParameters();

    TypeInfo getReturnType();

    List<Object> getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
