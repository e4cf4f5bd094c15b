/*
 * A property whose current value, delegate and getter can be read. Both it and its Getter are also
 * ValueSuppliers.
 */
package evdaren;

import suppliers.ValueSupplier;

public interface PropertyInstance<V> extends Property<V>, ValueSupplier<V> {
    V get();

    Object getDelegate();

    Getter<V> getGetter();

    public interface Getter<V> extends Property.Accessor<V>, ValueSupplier<V> {
    }
}
