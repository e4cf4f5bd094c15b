package app.lookup;

/** Whether the SDK's lookup table has been loaded; nothing in this build loads one. */
public final class LookupTable {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
