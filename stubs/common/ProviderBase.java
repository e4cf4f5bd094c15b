// Stands in for Google Play services' internal Objects helper under the name the code imports; hands on to the served
// play-services-basement's com.google.android.gms.common.internal.Objects.
package common;

import com.google.android.gms.common.internal.Objects;

public final class ProviderBase {
    private ProviderBase() {
    }

    public static boolean compare(Object first, Object second) {
        return Objects.equal(first, second);
    }

    public static int hash(Object... values) {
        return Objects.hashCode(values);
    }
}
