// Stand-in for the older Bugly SDK's database manager (not served in this shape): one shared instance; no member is called.
package util;

public final class DbManager {
    private static final DbManager instance = new DbManager();

    public static DbManager getInstance() {
        return instance;
    }
}
