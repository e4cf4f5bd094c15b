// Stand-in for the older Bugly SDK's upload manager (not served in this shape): one shared instance; no member is called.
package util;

public final class UploadManager {
    private static final UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }
}
