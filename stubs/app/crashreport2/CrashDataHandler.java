// Stand-in for the older Bugly SDK's crash store and uploader core (not in the copied module): keeps the stored crashes
// and the lists handed to upload.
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
    public final List<Comparable<?>> crashes = new ArrayList<>();
    public final List<List<?>> uploads = new ArrayList<>();
    public CrashListener listener;

    public CrashDataHandler(int crashType, Context context, DbManager dbManager, UploadManager uploadManager,
            StrategyManager strategy, UserStrategy.Callback callback, DownloadDatabase database) {
    }

    public void setListener(CrashListener listener) {
        this.listener = listener;
    }

    public List<Comparable<?>> loadCrashList() {
        return new ArrayList<>(crashes);
    }

    public void uploadCrashes(List<?> crashList, long delayMillis, boolean now, boolean userCrash, boolean wait) {
        uploads.add(crashList);
    }
}
