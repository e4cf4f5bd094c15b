// Stand-in for the older Bugly SDK's strategy manager (not served in this shape): one shared instance.
package strategy;

public final class StrategyManager {
    private static final StrategyManager instance = new StrategyManager();

    public static StrategyManager getInstance() {
        return instance;
    }
}
