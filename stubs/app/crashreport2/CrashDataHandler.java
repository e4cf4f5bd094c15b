// Stand-in for the older Bugly SDK's crash store and uploader core (not in the copied module): no crashes are stored
// and nothing is uploaded.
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
    public CrashDataHandler(int crashType, Context context, DbManager dbManager, UploadManager uploadManager,
            StrategyManager strategy, UserStrategy.Callback callback, DownloadDatabase database) {
    }

    public void setListener(CrashListener listener) {
    }

    public List<Comparable<?>> loadCrashList() {
        return new ArrayList<>();
    }

    public void uploadCrashes(List<?> crashList, long delayMillis, boolean now, boolean userCrash, boolean wait) {
    }
}
