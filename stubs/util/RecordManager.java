// Stand-in for the older Bugly SDK's record manager (not served in this shape): one shared instance with nothing to refresh.
package util;

public final class RecordManager {
    private static final RecordManager instance = new RecordManager();

    public static RecordManager getInstance() {
        return instance;
    }

    public void refresh() {
    }
}
