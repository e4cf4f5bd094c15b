// Stand-in for the older Bugly SDK's user strategy (not served in this shape): only its crash callback type is named.
package config;

public class UserStrategy {
    public interface Callback {
    }
}
