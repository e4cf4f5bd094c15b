package app.expiry;

import app.startup.hooks.LogProvider;

/** Holds the provider the host registers for the remote settings; active once one is registered. */
public final class ConnectionManager {
    public static final ConnectionManager INSTANCE = new ConnectionManager();

    private static volatile LogProvider listener;

    private ConnectionManager() {
    }

    public static boolean isActive() {
        return listener != null;
    }

    public static LogProvider getListener() {
        return listener;
    }

    public static void setListener(LogProvider provider) {
        listener = provider;
    }
}
