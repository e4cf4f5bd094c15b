package config;

/** Build constants of this app. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.renrinia.destinycn";
    public static final int VERSION_CODE = 1;
    public static final int CHANNEL_ID = 1;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String applicationId() {
        return APPLICATION_ID;
    }
}
