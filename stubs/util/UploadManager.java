// Stand-in for the older Bugly SDK's upload manager (not served in this shape): one shared instance that keeps what
// it is given to upload, in order (the Bugly server's address is not known here).
package util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UploadManager {
    private static final UploadManager instance = new UploadManager();
    private final List<Object> uploaded = new CopyOnWriteArrayList<>();

    public static UploadManager getInstance() {
        return instance;
    }

    public void upload(List<?> items) {
        uploaded.addAll(items);
    }

    public List<Object> getUploaded() {
        return uploaded;
    }
}
