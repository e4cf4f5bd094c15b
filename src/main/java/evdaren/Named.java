/*
 * Marks a named element that is also tagged, annotated and a classifier.
 */
package evdaren;

public interface Named<T> extends Tagged, Annotated, Classifier {
    String name();
}
