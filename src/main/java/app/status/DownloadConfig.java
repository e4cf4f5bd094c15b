package app.status;

/**
 * Marker interface with a single shared default implementation, exposed as DEFAULT.
 */
public interface DownloadConfig {
    final class Default implements DownloadConfig {
        public static final Default INSTANCE = new Default();
    }
    
    public static final Default DEFAULT = Default.INSTANCE;
}
