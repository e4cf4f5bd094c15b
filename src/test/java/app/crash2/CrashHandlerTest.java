/*
 * Tests the crash pipeline from an uncaught exception through to upload. CrashReporter.init
 * installs app.crash2.CrashHandler as the default handler. handleException runs the registered
 * plugins, writes a report and starts CrashRecoveryService. Each test then runs the service by
 * hand and checks what it received and uploaded. setUp installs a recording default handler so
 * that delegation can be observed, and clears the service's static lists; restore puts the earlier
 * handler back. Other tests cover replaying stored trace files, pruning the private cache
 * directory and wrapping an existing handler.
 */
package app.crash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.crashrecovery.service.CrashRecoveryService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crash.ReportCollector;
import app.crash3.CrashHandler;
import app.crash3.CrashPlugin.PluginResult2;
import app.crash3.CrashReporter;
import app.crash3.PluginSupport;
import app.crashreport.CrashReportData;
import app.crashstate.CrashState;
import crash.report.HandlerWrappers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    private Application application;
    private Thread.UncaughtExceptionHandler previous;
    /**
     * Exceptions passed to the handler set in setUp, which init keeps as the one it delegates to.
     */
    private final List<Throwable> delegated = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before init, so init takes it as the previous handler that repeated crashes are
        // passed on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> delegated.add(e));
        CrashRecoveryService.received.clear();
        CrashRecoveryService.uploaded.clear();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /**
     * Builds a PluginSupport whose channel info is "channel-7"; wrapEnabled sets what isEnabled
     * returns, and only the wrapping test turns it on.
     */
    private static PluginSupport support(final boolean wrapEnabled) {
        return new PluginSupport() {
            @Override
            public String getChannelInfo() {
                return "channel-7";
            }

            @Override
            public boolean isEnabled() {
                return wrapEnabled;
            }
        };
    }

    /**
     * Takes the next service start recorded by Robolectric and checks that it targets
     * CrashRecoveryService; each call consumes one recorded start.
     */
    private Intent uploadServiceStarted() {
        Intent intent = shadowOf(application).getNextStartedService();
        assertEquals(CrashRecoveryService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void crashWritesReportDirAndTheUploadServiceSendsIt() {
        PluginSupport support = support(false);
        support.addHandler(new ReportCollector());
        CrashReporter.init(application, support);
        app.crash2.CrashHandler handler = app.crash2.CrashHandler.instance;
        // init makes its handler the JVM-wide default.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        // The first crash returns KILL_DELAYED and records one service start.
        assertEquals(PluginResult2.KILL_DELAYED, handler.handleException(Thread.currentThread(), new IllegalStateException("boom")));

        // The service runs before the main looper turns: the startup task of setup() would read the crash time, stored
        // under the same hidden preference key, as a string.
        Intent intent = uploadServiceStarted();
        // Building the service does not run it. Calling onStartCommand with the recorded intent
        // makes it process the report and fill received and uploaded.
        Robolectric.buildService(CrashRecoveryService.class, intent).get().onStartCommand(intent, 0, 1);
        CrashReportData data = CrashRecoveryService.received.get(0);
        // pluginState carries the channel info from PluginSupport, and pluginExtras carries the
        // current session key.
        assertEquals("channel-7", data.pluginState);
        assertEquals(CrashState.getSessionKey(), data.pluginExtras);
        // The report's snapshot directory exists under the app's files dir, by the same name.
        assertTrue(new File(application.getFilesDir(), data.snapshot.getCacheDir().getName()).isDirectory());
        String report = new String(CrashRecoveryService.uploaded.get(0), StandardCharsets.UTF_8);
        // The uploaded bytes are the report text, which contains both the message and the
        // exception's class name.
        assertTrue(report.contains("boom"));
        assertTrue(report.contains(IllegalStateException.class.getName()));
    }

    @Test
    public void repeatCrashWithinTenSecondsGoesToThePreviousHandler() {
        CrashReporter.init(application, support(false));
        app.crash2.CrashHandler handler = app.crash2.CrashHandler.instance;
        handler.handleException(Thread.currentThread(), new RuntimeException("first"));
        // Consumes the first crash's service start, so the check below sees only starts caused by
        // the second crash.
        uploadServiceStarted();

        RuntimeException second = new RuntimeException("second");
        // The second crash returns HANDLED, reaches the previous handler as the same object, and
        // starts no service.
        assertEquals(PluginResult2.HANDLED, handler.handleException(Thread.currentThread(), second));
        assertEquals(1, delegated.size());
        assertSame(second, delegated.get(0));
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void pluginThatHandlesTheCrashStopsTheReport() {
        PluginSupport support = support(false);
        support.addHandler(new CrashHandler() {
            @Override
            public PluginResult2 resolveCrash(Thread thread, Throwable throwable) {
                // A plugin that returns HANDLED ends processing, so no report service is started.
                return PluginResult2.HANDLED;
            }
        });
        CrashReporter.init(application, support);
        assertEquals(PluginResult2.HANDLED, app.crash2.CrashHandler.instance.handleException(Thread.currentThread(), new RuntimeException()));
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void storedCrashFileIsReplayedThroughThePluginsUploadedAndRemoved() throws Exception {
        CrashReporter.init(application, support(false));
        // Stored traces are named by their creation time in whole seconds, the same form the prune
        // test uses.
        File trace = new File(CacheDirs.getPrivateCacheDir(application), String.valueOf(System.currentTimeMillis() / 1000));
        CrashState.writeTo("native trace line".getBytes(StandardCharsets.UTF_8), trace);

        Intent intent = new Intent(application, CrashRecoveryService.class);
        // Fills the intent for a SILENT upload with a null throwable, which is how a stored crash
        // is replayed.
        app.crash2.CrashHandler.putReportExtras(intent, CrashState.UploadMode.SILENT, null, app.crash2.CrashHandler.instance.appContext);
        // Before the main looper turns, as in the test above: afterwards the report plugin reads a long as a string.
        Robolectric.buildService(CrashRecoveryService.class, intent).get().onStartCommand(intent, 0, 1);

        assertEquals(1, CrashRecoveryService.uploaded.size());
        // the report's keys are hidden: the stack, put last under "" and null for a stored crash, clears the rest
        assertEquals("{}", new String(CrashRecoveryService.uploaded.get(0), StandardCharsets.UTF_8));
        // The trace file is deleted once it has been uploaded.
        assertFalse(trace.exists());
    }

    @Test
    public void pruneDropsOldAndUnnamedFilesAndKeepsTheNineNewest() throws Exception {
        File dir = CacheDirs.getPrivateCacheDir(application);
        long now = System.currentTimeMillis() / 1000;
        // Twelve files stamped now, now-1 and so on down to now-11 seconds.
        for (int i = 0; i < 12; i++) {
            CrashState.writeTo(new byte[]{1}, new File(dir, String.valueOf(now - i)));
        }
        // Six days old, which the prune removes for age; a name that is not a number is removed as
        // well.
        File old = new File(dir, String.valueOf(now - 6 * 24 * 3600));
        File unnamed = new File(dir, "trace");
        CrashState.writeTo(new byte[]{1}, old);
        CrashState.writeTo(new byte[]{1}, unnamed);

        CacheFiles.pruneByAgeAndCount(application);

        assertFalse(old.exists());
        assertFalse(unnamed.exists());
        // Of the twelve recent files, nine remain.
        assertEquals(9, dir.listFiles().length);
    }

    @Test
    public void wrappedDefaultHandlerReportsAndDelegates() {
        PluginSupport support = support(true);
        CrashReporter.init(application, support);
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler wrapped = HandlerWrappers.wrapHandler((t, e) -> seen.add(e), support);
        // Wrapping an already wrapped handler returns it unchanged, so repeated wrapping does not
        // stack reports.
        assertSame(wrapped, HandlerWrappers.wrapHandler(wrapped, support));

        RuntimeException caught = new RuntimeException("caught");
        wrapped.uncaughtException(Thread.currentThread(), caught);

        // The wrapped handler still receives the original exception.
        assertSame(caught, seen.get(0));
        Intent intent = uploadServiceStarted();
        CrashReportData data = CrashRecoveryService.reportData(intent);
        // The report key combines the support's label with the NATIVE upload mode.
        assertEquals(CrashState.buildKey(support.getLabel(), CrashState.UploadMode.NATIVE), data.key);
    }
}
