package app.cookie;

/** The User-Agent the account requests carry. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
