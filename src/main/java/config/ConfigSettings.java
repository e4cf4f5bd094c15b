/*
 * Plain holder of two groups of public int settings; both groups are created with the outer
 * object, and each field stays 0 until something assigns it.
 */
package config;

/** Retry and timeout settings read from the remote configuration. */
public class ConfigSettings {
    public final Primary primary = new Primary();
    public final Secondary secondary = new Secondary();

    public static class Primary {
        public int timeoutSeconds;
        public int maxAttempts;
        public int delayMillis;
        public int backoffMillis;
        public int retryCount;
    }

    public static class Secondary {
        public int first;
        public int second;
    }
}
