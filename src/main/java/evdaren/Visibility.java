/*
 * Four visibility levels. allValues builds a new array in declaration order on each call.
 */
package evdaren;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    Visibility() {
    }

    public static final Visibility[] allValues() {
        return new Visibility[]{PUBLIC, PROTECTED, INTERNAL, PRIVATE};
    }
}
