package app.crypto;

/**
 * Basic argument validation utilities
 */
public class Preconditions {
    /**
     * Throws an IllegalArgumentException if value is null
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
