/*
 * Holds one shared, fixed throttle configuration in milliseconds: a one-day cooldown, at most
 * three failures, a one-day block and a seven-day staleness limit.
 */
package tracking;

/** The periods and limits of the install throttle. */
public class InstallTracker {
    private static final InstallTracker INSTANCE = new InstallTracker();
    private final Config config = new Config();

    public static InstallTracker getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /**
         * 24 * 60 * 60 * 1000 gives 86,400,000 ms, which is one day.
         */
        private final long cooldownPeriod = 24 * 60 * 60 * 1000L;
        private final int maxFailureCount = 3;
        private final long blockPeriod = 24 * 60 * 60 * 1000L;
        /**
         * 7 days is 604,800,000 ms; the final 1000L makes the product a long.
         */
        private final long stalePeriod = 7 * 24 * 60 * 60 * 1000L;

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
