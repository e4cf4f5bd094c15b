package app.hooks;

import androidx.annotation.AnyThread;

/** Resolve AppConfig indirectly. */
public final class AppConfigLocator {
    static {
        // Forces AppConfig's accessor to initialize.
        AppConfig.Accessor accessor = AppConfig.accessor;
    }

    /**
     * Resolve provided AppConfig.
     *
     * <p>Throws when not registered.</p>
     */
    @AnyThread
    public static AppConfig getConfig() {
        return AppConfig.accessor.getProvider();
    }
}
