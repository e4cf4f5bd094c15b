/*
 * Adds property flags to Callable2. Accessor is the function type for property accessors, such as
 * PropertyInstance.Getter.
 */
package evdaren;

public interface Property<V> extends Callable2<V> {
    boolean isConst();

    boolean isLateinit();

    public interface Accessor<V> extends FunctionDescriptor<V> {
    }
}
