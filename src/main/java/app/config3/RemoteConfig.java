package app.config3;

/** The attribution status last cached from the remote config; -1 while none has been received. */
public final class RemoteConfig {
    private static volatile int cachedStatus = -1;

    public static int getCachedStatus() {
        return cachedStatus;
    }
}
