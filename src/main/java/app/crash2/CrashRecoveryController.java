/*
 * Holds a context and the app's crash settings, and after a delay starts the recovery service to
 * upload stored crash files silently. lastSyncTime holds the time of the last successful start.
 */
package app.crash2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.crashrecovery.service.CrashRecoveryService;

import app.crashstate.CrashState;
import app.resource.AppContext;

/** Hands stored crash files to the upload service after a delay, and remembers when the last report went out. */
public class CrashRecoveryController {
    public final Context context;
    public final AppContext appContext;
    public long lastSyncTime;

    public CrashRecoveryController(Context context, AppContext appContext) {
        this.context = context;
        this.appContext = appContext;
    }

    public void scheduleEvaluation(long delayMillis) {
        // Posting to the main looper runs the check on the main thread; each call schedules its
        // own run, so repeated calls can start the service more than once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CacheFiles.listSortedCacheFiles(context).isEmpty()) return;
                Intent intent = new Intent(context, CrashRecoveryService.class);
                CrashHandler.putReportExtras(intent, CrashState.UploadMode.SILENT, null, appContext);
                try {
                    // startService can throw, for example when the app is in the background on
                    // newer Android versions; then lastSyncTime is left unchanged.
                    context.startService(intent);
                    markSyncTime();
                } catch (Throwable ignored) {
                }
            }
        }, delayMillis);
    }

    public void markSyncTime() {
        lastSyncTime = System.currentTimeMillis();
    }
}
