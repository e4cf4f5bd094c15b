// Stand-in for the older Bugly SDK's crash store and uploader core (not in the copied module): loadCrashList gives
// back the stored crashes (the store itself), uploadCrashes hands the crashes it gets to the UploadManager.
package app.crashreport2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import config.UserStrategy;
import strategy.StrategyManager;
import util.DbManager;
import util.DownloadDatabase;
import util.UploadManager;

public final class CrashDataHandler {
    private final List<Comparable<?>> crashes = new ArrayList<>();
    private final UploadManager uploadManager;

    public CrashDataHandler(int crashType, Context context, DbManager dbManager, UploadManager uploadManager,
            StrategyManager strategy, UserStrategy.Callback callback, DownloadDatabase database) {
        this.uploadManager = uploadManager;
    }

    public void setListener(CrashListener listener) {
    }

    public List<Comparable<?>> loadCrashList() {
        return crashes;
    }

    public void uploadCrashes(List<?> crashList, long delayMillis, boolean now, boolean userCrash, boolean wait) {
        uploadManager.upload(crashList);
    }
}
