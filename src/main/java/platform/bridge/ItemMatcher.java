package platform.bridge;

/**
 * Predicate used to select elements of an array.
 */
@FunctionalInterface
public interface ItemMatcher<T> {
    boolean test(T element);
}
