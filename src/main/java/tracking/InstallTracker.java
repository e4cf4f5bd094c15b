package tracking;

/** The periods and limits of the install throttle. */
public class InstallTracker {
    public static final InstallTracker INSTANCE = new InstallTracker();
    public final Config config = new Config();

    public static InstallTracker getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public long cooldownPeriod = 24 * 60 * 60 * 1000L;
        public int maxFailureCount = 3;
        public long blockPeriod = 24 * 60 * 60 * 1000L;
        public long stalePeriod = 7 * 24 * 60 * 60 * 1000L;

        public long getCooldownPeriod() {
            return cooldownPeriod;
        }

        public int getMaxFailureCount() {
            return maxFailureCount;
        }

        public long getBlockPeriod() {
            return blockPeriod;
        }

        public long getStalePeriod() {
            return stalePeriod;
        }
    }
}
