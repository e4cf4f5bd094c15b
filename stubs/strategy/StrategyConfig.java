// Stand-in for the older Bugly SDK's server strategy (not served in this shape); no member is read.
package strategy;

public class StrategyConfig {
}
