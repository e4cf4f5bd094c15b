package config;

/** Build constants of this app. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.renrinia.destinycn";

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String applicationId() {
        return APPLICATION_ID;
    }
}
