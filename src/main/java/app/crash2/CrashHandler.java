/*
 * Installs a process-wide uncaught-exception handler that lets registered plugins decide each
 * crash's outcome, treats crashes within ten seconds of the previous one as repeats, builds a
 * crash snapshot and hands it to an upload activity or a recovery service, saves report files, and
 * then kills the process at once or after a delay. install runs only on the main thread and only
 * once, storing the singleton in instance. setup chains the previous default handler, creates the
 * recovery controller and posts deferred start-up work. Exceptions passed to reportFatal take a
 * lighter path with no kill step. State shared between calls lives in static fields and in
 * CrashPrefs preferences.
 */
package app.crash2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;

import strings.StringDecoder;
import app.resource.AppContext;
import app.crashstate.CrashState;
import app.crashreport.CrashReportData;
import app.crash3.PluginSupport;
import app.crash3.CrashPlugin;
import app.crash3.CrashPlugin.PluginResult2;
import app.tasks.Task;
import app.tasks.Task2;
import crash.report.HandlerWrappers;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Singleton set by install; reportFatal and the background native-hook task dereference it, so
     * install must run first.
     */
    @VisibleForTesting
    public static CrashHandler instance;
    /**
     * Set once install passes its main-thread check, so later install calls return early; nothing
     * here clears it.
     */
    public static boolean handling;
    /**
     * Start times in whole seconds, -1 until setup runs; for example an uptime of 12,345 ms is
     * stored as 12.
     */
    public static long startWallSeconds = -1L;
    public static long startUptimeSeconds = -1L;
    public CrashRecoveryController reporter;
    /**
     * Default handler captured by setup before it is replaced; handleException forwards later
     * repeat crashes to it unless it is itself a CrashHandler, which prevents a loop back into
     * this class.
     */
    public Thread.UncaughtExceptionHandler previousHandler;
    public final Context context;
    public List<CrashPlugin> plugins;
    public AppContext appContext;
    /**
     * Result of the rotation check in setup's posted task; the 30-second follow-up task reads it
     * again to decide whether to delete all reports.
     */
    public static boolean shouldUpload;
    /**
     * Counts crashes that no plugin reported as HANDLED; only the first one that is suppressed as
     * a repeat returns KILL.
     */
    @VisibleForTesting
    public int crashCount = 0;

    /**
     * The plugin list is read once here and reused by every later crash path.
     */
    public CrashHandler(Context context, AppContext appContext) {
        this.context = context;
        this.appContext = appContext;
        this.plugins = appContext.getRules();
    }

    /**
     * A null token falls back to the session key; null or empty is invalid, and otherwise the
     * token must equal a fixed decoded string.
     */
    public static boolean isTokenValid(@Nullable String token) {
        if (token == null) {
            token = CrashState.getSessionKey();
        }
        if (TextUtils.isEmpty(token)) return false;
        return StringDecoder.decode(new byte[0], new byte[0]).equals(token);
    }

    /**
     * Builds the report data and attaches it to the intent under a decoded extra key, so the
     * receiving activity or service gets the full report.
     */
    public static void putReportExtras(Intent intent, CrashState.UploadMode uploadMode, CrashSnapshot snapshot, AppContext appContext) {
        CrashReportData reportData = buildReportData(uploadMode, snapshot, appContext);
        intent.putExtra(StringDecoder.decode(new byte[0], new byte[0]), reportData);
        // Marshals the intent to compute its parcel size.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.dataSize();
    }

    /**
     * Replaces the current default handler with a wrapper bound to the installed instance's
     * AppContext. With no default handler it only logs. With no instance or no AppContext it logs
     * and then throws AssertionError, unless the session key passes isTokenValid. The two log
     * branches differ only in message, chosen by whether the handler's class name contains a
     * decoded marker.
     */
    public static void wrapDefaultHandler() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler == null) {
            Log.w(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            return;
        }
        CrashHandler handler = instance;
        if (handler != null) {
            AppContext appContext = handler.appContext;
            if (appContext != null) {
                String handlerName = currentHandler.getClass().getName();
                if (handlerName.contains(StringDecoder.decode(new byte[0], new byte[0]))) {
                    Log.w(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + handlerName);
                } else {
                    Log.w(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + handlerName);
                }
                Thread.setDefaultUncaughtExceptionHandler(HandlerWrappers.wrapHandler(currentHandler, appContext));
                return;
            }
        }
        Log.w(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        if (!isTokenValid(null)) {
            throw new AssertionError(StringDecoder.decode(new byte[0], new byte[0]));
        }
    }

    /**
     * A token that passes isTokenValid skips installation; any other token leads to install.
     */
    public static void startHandling(AppContext appContext) {
        if (isTokenValid(appContext.getToken())) return;
        install(appContext);
    }

    /**
     * Calls from any thread other than the main one are ignored, and the handling flag makes
     * repeat calls no-ops, so at most one instance is created.
     */
    public static void install(AppContext appContext) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) return;
        if (handling) return;
        handling = true;
        instance = new CrashHandler(appContext.getApplication(), appContext);
        instance.setup();
    }

    /**
     * Copies identity fields from AppContext and adds the plugin state and the snapshot; count is
     * stored as text, for example 7 becomes "7", and key combines the label with the upload mode.
     */
    public static CrashReportData buildReportData(CrashState.UploadMode uploadMode, CrashSnapshot snapshot, AppContext appContext) {
        CrashReportData reportData = new CrashReportData();
        reportData.name = appContext.getName();
        reportData.description = appContext.getDescription();
        reportData.key = CrashState.buildKey(appContext.getLabel(), uploadMode);
        reportData.userId = appContext.getUserId();
        reportData.count = String.valueOf(appContext.getCount());
        reportData.pluginState = PluginSupport.getPluginState(appContext);
        reportData.pluginExtras = PluginSupport.getPluginExtras(appContext);
        reportData.snapshot = snapshot;
        return reportData;
    }

    /**
     * Mirrors the snapshot into a files subdirectory named after the snapshot's cache directory;
     * if that folder cannot be made, or anything there throws, nothing is written.
     */
    public final void saveReportFiles(CrashSnapshot snapshot) {
        File parentDir;
        try {
            String snapshotName = snapshot.getCacheDir().getName();
            File destDir = new File(CacheDirs.getFilesSubDir(context, true), snapshotName);
            if (!destDir.exists() && !destDir.mkdir()) return;
            parentDir = destDir;
        } catch (Throwable ignored) {
            return;
        }
        // The two writes sit in separate try blocks so one failing does not prevent the other; a
        // null result from serialize skips only the first file.
        try {
            byte[] fileData = snapshot.getMetadata().serialize(StringDecoder.decode(new byte[0], new byte[0]));
            if (fileData != null) {
                File outFile = new File(parentDir, StringDecoder.decode(new byte[0], new byte[0]));
                CrashState.writeBytes(fileData, outFile);
            }
        } catch (Throwable ignored) {
        }
        try {
            File outFile = new File(parentDir, StringDecoder.decode(new byte[0], new byte[0]));
            CrashState.writeBytes(snapshot.getMetadata().toBytes(), outFile);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The previous crash time is read and then overwritten with now before anything else, so the
     * next crash measures from this one. For example, a previous crash at 100,000 ms and now at
     * 106,000 ms give a delta of 6,000, which is at most 10,000, so the crash is suppressed. With
     * no stored time the delta equals now and the crash is not suppressed.
     */
    @VisibleForTesting
    public PluginResult2 handleException(Thread thread, Throwable throwable) {
        long now = System.currentTimeMillis();
        long lastCrashTime = CrashPrefs.getLongPref(context, StringDecoder.decode(new byte[0], new byte[0]), 0L);
        CrashPrefs.commitLongSync(context, now);
        // A crash within 10 s of the previous one counts as a repeat.
        boolean shouldSuppress = (now - lastCrashTime) <= 10000;
        recordCrash(now - lastCrashTime, shouldSuppress);
        // Plugins run before any counting; if one returns HANDLED, the crash stops here without a
        // snapshot or a count.
        PluginResult2 result = processPlugins(thread, throwable);
        if (result == PluginResult2.HANDLED) return PluginResult2.HANDLED;

        int count = ++crashCount;

        // A new, non-null crash gets the full path: snapshot, PROMPT report, saved files and
        // plugin cleanup, then a delayed kill.
        if (throwable != null && !shouldSuppress) {
            CrashSnapshot snapshot = createAndNotify(thread, throwable);
            sendReport(snapshot, CrashState.UploadMode.PROMPT);
            saveReportFiles(snapshot);
            runPluginCleanup();
            return PluginResult2.KILL_DELAYED;
        }
        // A suppressed or null crash kills at once if it is the first counted crash; later ones go
        // to the previous handler and keep the process alive.
        if (count == 1) return PluginResult2.KILL;
        if (previousHandler != null && !(previousHandler instanceof CrashHandler)) {
            previousHandler.uncaughtException(thread, throwable);
        }
        return PluginResult2.HANDLED;
    }

    /**
     * Loads an optional class by a decoded name and invokes a method on it with the context, the
     * private cache path and the session key. A missing class is skipped silently, and every other
     * failure goes to ignore, which does nothing.
     */
    public final void startNativeReporter() {
        try {
            // Optional native reporter, looked up by reflection.
            Class<?> reporterClass = Class.forName(StringDecoder.decode(new byte[0], new byte[0]));
            Method initMethod = reporterClass.getDeclaredMethod(StringDecoder.decode(new byte[0], new byte[0]), Context.class, String.class, String.class);
            initMethod.invoke(reporterClass,
                    context,
                    CacheDirs.getPrivateCacheDir(context).getAbsolutePath(),
                    CrashState.getSessionKey());
        } catch (ClassNotFoundException ignored) {
        } catch (Throwable throwable) {
            ignore(throwable);
        }
    }

    /**
     * Each plugin's cleanup is run, and an exception from one does not stop the rest.
     */
    public final void runPluginCleanup() {
        for (CrashPlugin plugin : plugins) {
            try {
                plugin.cleanup();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Records the start times, captures the existing default handler before replacing it so it can
     * still be forwarded to, and installs this object, wrapped with the reporter when that is
     * enabled. reporter is assigned before the posted task, which reads it through getReporter.
     */
    public final void setup() {
        startWallSeconds = System.currentTimeMillis() / 1000;
        startUptimeSeconds = SystemClock.uptimeMillis() / 1000;

        previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.UncaughtExceptionHandler exceptionHandler = this;
        if (appContext.isReporterEnabled()) {
            exceptionHandler = HandlerWrappers.wrapWithReporter(this, appContext.getStore());
        }
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        reporter = new CrashRecoveryController(context, appContext);

        // Runs on a later pass of the main looper. If the rotation check fails, an evaluation is
        // scheduled in 5 s; otherwise the current time is stored. The native hook then starts as a
        // background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                int count = getConfig(CrashHandler.this).getCount();
                shouldUpload = CrashPrefs.rotateStringAndInt(getContext(CrashHandler.this), getConfig(CrashHandler.this).getUserId(), count);
                if (!shouldUpload) {
                    getReporter(CrashHandler.this).scheduleEvaluation(5000L);
                } else {
                    long now = System.currentTimeMillis();
                    CrashPrefs.commitLong(getContext(CrashHandler.this), now);
                }
                Task2.submit(new Callable<Void>() {
                    public Void call() throws Exception {
                        startNativeHook(instance);
                        return null;
                    }
                });
                // After a 30 s wait, old files are pruned and, when shouldUpload is set, all
                // reports are deleted; any failure is swallowed.
                Task2.await(TimeUnit.SECONDS.toMillis(30L)).then(new Task<Void, Void>() {
                    @Override
                    public Void onComplete(Task2<Void> task) throws Exception {
                        try {
                            CacheDirs.removeOldFiles(getContext(CrashHandler.this));
                            if (shouldUpload) {
                                CacheDirs.deleteAllReports(getContext(CrashHandler.this));
                            }
                        } catch (Throwable ignored) {
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Every plugin is consulted, and one that throws counts as KILL_DELAYED, which has no effect.
     * Any KILL kills the process only after the loop, so all plugins still run. HANDLED outranks
     * KILL_DELAYED; for example, the results KILL_DELAYED and HANDLED give HANDLED.
     */
    public final PluginResult2 processPlugins(Thread thread, Throwable throwable) {
        boolean anyKill = false;
        boolean anyHandled = false;
        for (CrashPlugin plugin : plugins) {
            PluginResult2 result = PluginResult2.KILL_DELAYED;
            try {
                result = plugin.resolveCrash(thread, throwable);
            } catch (Throwable ignored) {
            }
            switch (result) {
                case KILL:
                    anyKill = true;
                    break;
                case HANDLED:
                    anyHandled = true;
                    break;
            }
        }
        if (anyKill) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return anyHandled ? PluginResult2.HANDLED : PluginResult2.KILL_DELAYED;
    }

    /**
     * Builds the snapshot through the factory, then calls each plugin's onCrash and swallows
     * failures; thread is null when called for a caught exception.
     */
    @VisibleForTesting
    public CrashSnapshot createAndNotify(Thread thread, Throwable throwable) {
        CrashSnapshot snapshot = CrashReportFactory.createReport(context, throwable);
        for (CrashPlugin plugin : plugins) {
            try {
                plugin.onCrash(snapshot, thread, throwable);
            } catch (Throwable ignored) {
            }
        }
        return snapshot;
    }

    /**
     * Debug builds in any mode except SILENT open the upload activity, which needs
     * FLAG_ACTIVITY_NEW_TASK when started from a non-activity context. Every other case starts the
     * recovery service. markSyncTime runs only if the start call returns normally; failures are
     * swallowed.
     */
    public final void sendReport(CrashSnapshot snapshot, CrashState.UploadMode uploadMode) {
        if (appContext.isDebug() && uploadMode != CrashState.UploadMode.SILENT) {
            Intent intent = new Intent(context, CrashUploadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            putReportExtras(intent, uploadMode, snapshot, appContext);
            try {
                context.startActivity(intent);
                reporter.markSyncTime();
            } catch (Throwable ignored) {
            }
        } else {
            Intent intent = new Intent(context, CrashRecoveryService.class);
            putReportExtras(intent, uploadMode, snapshot, appContext);
            try {
                context.startService(intent);
                reporter.markSyncTime();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Exceptions whose class name starts with a decoded prefix are reported at once on the calling
     * thread in NATIVE mode, whatever the enabled preference says. Any other exception is reported
     * only when the preference is enabled, on a background task in SILENT mode, followed by an
     * evaluation scheduled in 20 s.
     */
    public final void handleCaughtException(final Throwable throwable) {
        String className = throwable.getClass().getName();
        if (className.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
            sendReport(createAndNotify(Thread.currentThread(), throwable), CrashState.UploadMode.NATIVE);
            return;
        }
        if (!CrashPrefs.isEnabled(context)) return;
        Task2.submit(new Callable<Void>() {
            public Void call() throws Exception {
                CrashSnapshot snapshot = createAndNotify(null, throwable);
                sendReport(snapshot, CrashState.UploadMode.SILENT);
                getReporter(CrashHandler.this).scheduleEvaluation(20000L);
                return null;
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        if (thread != null) {
            Log.e(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + thread.getId(), throwable);
        } else {
            Log.e(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]), throwable);
        }

        // KILL is the default, so the process still ends if handleException throws; that failure
        // is reported as a bundle with the session key and the exception's class name when
        // notifications are enabled.
        PluginResult2 result = PluginResult2.KILL;
        try {
            result = handleException(thread, throwable);
        } catch (Throwable t) {
            if (appContext.isNotifyEnabled()) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                    bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), CrashState.getSessionKey());
                    bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), t.getClass().getName());
                    BundleSender.sendBundle(67247477, bundle);
                } catch (Throwable ignored) {
                }
            }
        }

        Log.e(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        // KILL_DELAYED keeps the process alive 3 s more before killing it; HANDLED returns and
        // leaves the process running.
        switch (result) {
            case KILL:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case KILL_DELAYED:
                try {
                    Thread.sleep(3000L);
                } catch (Throwable ignored) {
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    /**
     * A per-session counter in prefs goes up for a repeat crash and resets otherwise; for example,
     * 3 becomes 4 when within the window and 0 when not. The bundle is sent only while the new
     * count is at most 10, so a long crash loop stops sending after that.
     */
    @VisibleForTesting
    public void recordCrash(long timeDelta, boolean withinWindow) {
        String sessionKey = CrashState.getSessionKey();
        String counterKey = StringDecoder.decode(new byte[0], new byte[0]) + sessionKey;
        int count = CrashPrefs.getIntPref(context, counterKey, 0);
        int newCount = withinWindow ? count + 1 : 0;
        CrashPrefs.putIntPref(context, counterKey, newCount);
        if (newCount <= 10) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), sessionKey);
                bundle.putLong(StringDecoder.decode(new byte[0], new byte[0]), timeDelta);
                BundleSender.sendBundle(67301749, bundle);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Static accessors let the anonymous inner classes reach instance fields.
     */
    public static CrashRecoveryController getReporter(CrashHandler handler) {
        return handler.reporter;
    }

    public static AppContext getConfig(CrashHandler handler) {
        return handler.appContext;
    }

    public static void ignore(Throwable throwable) {
    }

    public static void startNativeHook(CrashHandler handler) {
        handler.startNativeReporter();
    }

    public static void dispatchReport(CrashHandler handler, CrashSnapshot snapshot, CrashState.UploadMode uploadMode) {
        handler.sendReport(snapshot, uploadMode);
    }

    public static Context getContext(CrashHandler handler) {
        return handler.context;
    }

    /**
     * Dereferences instance, so it needs install to have run.
     */
    public static void reportFatal(Throwable throwable) {
        instance.handleCaughtException(throwable);
    }
}
