// Stands in for Google Play services' internal Objects helper (not served): equality and hash of option values.
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ProviderBase {
    private ProviderBase() {
    }

    public static boolean compare(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
