package platform.bridge;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;
import java.util.Objects;

import strings.StringDecoder;

/**
 * Find the element matching a predicate in an array. Throw an
 * exception if the array doesn't contain exactly one matching item.
 */
public final class ArrayFinder {
    public static <T> T findSingle(@NonNull T[] array, @NonNull ItemMatcher<T> matcher) {
        Objects.requireNonNull(array, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Objects.requireNonNull(matcher, StringDecoder.decode(new byte[]{}, new byte[]{}));

        Object match = null;
        boolean foundMatch = false;
        for (T item : array) {
            if (matcher.test(item)) {
                if (foundMatch) {
                    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                match = item;
                foundMatch = true;
            }
        }
        if (foundMatch) {
            return (T) match;
        }
        throw new NoSuchElementException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
