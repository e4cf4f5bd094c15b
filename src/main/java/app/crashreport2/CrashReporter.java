/*
 * Wires together crash reporting: the constructor builds a CrashDataHandler, CrashUploader, native
 * crash handler and SessionManager around one context, strategy and ClientInfo, and the public
 * methods forward to them. The synchronized init keeps a single static instance. Bits in flags
 * switch five report kinds on or off. uploadLocalCrashes defers its work on the ByteDecoder and
 * takes a file lock before loading stored crashes and handing them to the data handler for upload.
 */
package app.crashreport2;

import android.content.Context;

import jni.NativeCrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.UserStrategy;
import info.AppInfo;
import info.ClientInfo;
import session.SessionManager;
import strategy.StrategyConfig;
import strategy.StrategyManager;
import util.ActionConstants;
import util.ByteDecoder;
import util.ConfigReader;
import util.DbManager;
import util.DownloadDatabase;
import util.RecordManager;
import util.UploadManager;

public final class CrashReporter {
	public static String userId = null;
	public static String buildId = null;
	public static boolean debugEnabled = false;
	public static boolean reportingEnabled = true;
	/**
	 * 20 * 1024 = 20480 bytes; maxCacheBytes below has the same size.
	 */
	public static int maxLogBytes = 20 * 1024;
	public static int maxCacheBytes = 20 * 1024;
	public static int sessionLimit = 2;
	/**
	 * 604800000 ms is 7 days (7 × 24 × 3600 × 1000).
	 */
	public static long maxCrashAgeMillis = 604800000L;

	public static int crashType;
	public static CrashReporter instance;

	/**
	 * The default 0x1f sets bits 1, 2, 4, 8 and 16, so all five is...Enabled checks start out
	 * true; setFlags(0x11) would leave only crash and native reporting on.
	 */
	public int flags = 0x1f;
    public ByteDecoder listener;
    public StrategyManager strategy;
    public final Context context;
    public final CrashDataHandler crashCore;
    public final CrashUploader uploader;
    public final NativeCrashHandler nativeHandler;
    public boolean syncEnabled = false;
    public final SessionManager sessionManager;

    /**
     * ClientInfo is created before the uploader and native handler that take it. The native
     * handler is then attached back to ClientInfo, and SessionManager, built last, receives the
     * crashCore and strategy already set up.
     */
    public CrashReporter(int crashType, Context context, ByteDecoder theListener,
			boolean theNativeEnabled, UserStrategy.Callback strategyConfig, DownloadDatabase database, String nativeDir) {
		// The field is static, so each constructor call overwrites it with its own value.
		CrashReporter.crashType = crashType;
        // The context returned by ActionConstants.getAppContext, not the caller's, is kept and
        // passed to every collaborator.
        this.context = ActionConstants.getAppContext(context);
		strategy = StrategyManager.getInstance();
        listener = theListener;
        DbManager dbManager = DbManager.getInstance();
        UploadManager uploadManager = UploadManager.getInstance();
        crashCore = new CrashDataHandler(crashType, this.context, dbManager, uploadManager, strategy, strategyConfig, database);
        ClientInfo clientInfo = ClientInfo.init(this.context);
        uploader = new CrashUploader(this.context, crashCore, strategy, clientInfo);
        nativeHandler = NativeCrashHandler.o22yg2m(this.context, clientInfo, crashCore, strategy, theListener, theNativeEnabled, nativeDir);
        clientInfo.nativeCrashHandler = nativeHandler;
        this.sessionManager = SessionManager.create(this.context, strategy, clientInfo, theListener, uploadManager, crashCore, strategyConfig);
	}

    /**
     * Creates the shared instance on the first call.
     */
    public static synchronized CrashReporter init(int crashType, Context context, boolean theNativeEnabled,
                                           UserStrategy.Callback strategyConfig, DownloadDatabase database, String nativeDir) {
        // Later calls return the existing instance and ignore all of their arguments.
        if (instance == null) {
            instance = new CrashReporter(crashType, context, ByteDecoder.getInstance(),
                    theNativeEnabled, strategyConfig, database, nativeDir);
        }
        return instance;
    }

    /**
     * Returns the shared instance, or null before init.
     */
    public static synchronized CrashReporter getInstance() {
        return instance;
    }

    public static Context getContext(CrashReporter report) {
        return report.context;
    }

    /**
     * Pushes the new strategy to the uploader and the native handler, then has the session manager
     * refresh.
     */
    public final void applyConfig(StrategyConfig strategy) {
        uploader.applyStrategy(strategy);
        nativeHandler.t2oy8(strategy);
        sessionManager.refresh();
    }

    public final void setReportListener(CrashListener listener) {
        crashCore.setListener(listener);
    }

    public final void enableNativeCrash() {
        nativeHandler.imio(true);
    }

    public final void disableNativeHandler() {
        nativeHandler.imio(false);
    }

    public final boolean isAnrEnabled() {
        return (flags & 2) > 0;
    }

    public final boolean isBlockEnabled() {
        return (flags & 4) > 0;
    }

    public final boolean isNativeEnabled() {
        return (flags & 0x10) > 0;
    }


    public final boolean isCrashEnabled() {
        return (flags & 1) > 0;
    }

    public final boolean isStartupEnabled() {
        return (flags & 8) > 0;
    }

    public final void startSession() {
        sessionManager.setRunning(true);
    }

    public final void stopSession() {
        sessionManager.setRunning(false);
    }

    public final boolean isSessionRunning() {
        return sessionManager.isRunning();
    }

    public final void flushNativeCrash() {
        // Acts only when the process name recorded in ClientInfo equals the current process name;
        // in any other process the call does nothing.
        if (ClientInfo.getInstance().processName.equals(AppInfo.getProcessName(this.context))) {
            this.nativeHandler.tgt228();
        }
    }

    public final void flushReports() {
        this.uploader.flush();
    }

    /**
     * Uploads at most the 20 newest local crashes after the given delay.
     */
    public final void uploadLocalCrashes(long delayTime) {
        CrashReporter report = this;
        // The Thread object is not started here; it is handed to postDelayed as the task to run
        // after delayTime.
        ByteDecoder.getInstance().postDelayed(new Thread() {
            @Override
            public final void run() {
                // If the lock is not taken, nothing is loaded or uploaded and no unlock is
                // attempted.
                boolean locked = ActionConstants.lockFile(CrashReporter.getContext(report), "local_crash_lock", 10000L);
                if (!locked) {
                    ConfigReader.log("Failed to lock file for uploading local crash.");
                } else {
                    RecordManager.getInstance().refresh();
                    List allCrash = report.crashCore.loadCrashList();
                    if (allCrash != null && allCrash.size() > 0) {
                        ConfigReader.log("Size of crash list: %s", allCrash.size());
                        int crashSize = allCrash.size();
                        List crashList = allCrash;
                        // With more than 20 crashes, the list is sorted by natural order and read
                        // from the end. For 25 items, indices 24 down to 5 are added, giving the
                        // 20 highest in descending order and dropping the 5 lowest. With 20 or
                        // fewer, the whole list goes unsorted.
                        if ((long) crashSize > 20L) {
                            crashList = new ArrayList<>();
                            Collections.sort(allCrash);
                            for (int i = 0; (long) i < 20L; ++i) {
                                crashList.add(allCrash.get(crashSize - 1 - i));
                            }
                        }
                        report.crashCore.uploadCrashes(crashList, 0L, false, false, false);
                    } else {
                        ConfigReader.log("no crash need to be uploaded at this start");
                    }
                    // This runs on both the upload path and the empty-list path, so a lock that
                    // was taken is released when no exception occurs.
                    ActionConstants.unlockFile(CrashReporter.getContext(report), "local_crash_lock");
                }
            }
        }, delayTime);
    }

    public final void onBackground() {
        nativeHandler.si();
    }

    public final void onForeground() {
        nativeHandler.m82git();
    }

    public final void setSyncEnabled(boolean enabled) {
        this.syncEnabled = enabled;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

}
