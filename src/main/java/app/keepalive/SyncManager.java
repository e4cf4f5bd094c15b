package app.keepalive;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

import app.download.SyncService;

/** Starts the app's background sync (the downloads sync service, foreground from API 26) when the keep-alive receiver asks. */
public final class SyncManager {
    private static final SyncManager instance = new SyncManager();

    public static SyncManager getInstance() {
        return instance;
    }

    public void runInitialSync() {
        Context context = Utils.getApp();
        Intent intent = new Intent(context, SyncService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
