/*
 * Runs the app's Tinker patch flow under Robolectric. Setup writes a small patch file into the
 * cache dir, starts the process through FreshProcess, gives privacy consent and fires a login
 * change, after which TinkerLoader must report itself initialized. Started services are read from
 * the shadow application, and startedPatchService skips any that are not TinkerPatchService. The
 * tests follow a patch from receipt through the patch service to loading after a restart. They
 * also check ServicePatchInstaller's refusal codes and whether an interrupted patch run is handed
 * over again at start.
 */
package app.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renrinia.destinycn.TinkerApplicationImpl;
import com.taoist.flutter.FreshProcess;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.patch2.ServicePatchInstaller;
import app.privacy.LoginEvents;
import app.privacy2.PrivacyAgreement;
import org.tinker.AppTinkerResult;
import tm88ait2.tg28_2;
import tm88ait2.y2ay_2;

@RunWith(RobolectricTestRunner.class)
public class TinkerLoaderTest {
    private Application app;
    private File patch;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        patch = new File(app.getCacheDir(), "patch_signed.apk");
        try (FileOutputStream out = new FileOutputStream(patch)) {
            out.write("patch bytes".getBytes("UTF-8"));
        }
        FreshProcess.start(app);
        // The main looper is idled so that work posted during process start runs before consent is
        // given.
        shadowOf(Looper.getMainLooper()).idle();
        // consent given: the app's start installs Tinker with ServicePatchInstaller as its patch listener
        PrivacyAgreement.provider.getInstance().agree(app);
        LoginEvents.SHARED.notifyChanged();
        assertTrue(TinkerLoader.isInitialized());
    }

    private Intent startedPatchService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Drains Robolectric's queue of started services up to the first TinkerPatchService start,
        // returning null if there is none.
        while (intent != null && !TinkerPatchService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    @Test
    public void aReceivedPatchIsActiveAfterRestart() {
        // Handing the patch to y2ay_2.onReceiveUpgradePatch must queue a TinkerPatchService start
        // that carries the patch path.
        y2ay_2.onReceiveUpgradePatch(app, patch.getPath());
        Intent run = startedPatchService();
        assertEquals(patch.getPath(), run.getStringExtra(TinkerPatchService.PATCH_PATH_EXTRA));
        // Robolectric does not run started services on its own, so the service is built and run
        // here with startId 1.
        Robolectric.buildService(TinkerPatchService.class, run).create().startCommand(0, 1);
        Intent result = shadowOf(app).getNextStartedService();
        // On success the patch service starts AppTinkerResult with the success flag set.
        assertEquals(AppTinkerResult.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra(TinkerPatchService.RESULT_SUCCESS_EXTRA, false));

        // next start: the loader finds the patch, and Tinker installed with its result has it loaded
        assertFalse(tg28_2.mi(app).m82git());
        // Tinker's own loader tries to load the patch for the app, and its result intent is given
        // to a new ApplicationLike below.
        Intent loaded = new com.tencent.tinker.loader.TinkerLoader().tryLoad((TinkerApplicationImpl) app);
        // Clearing initialized lets initTinker run again, as it would in a new process.
        TinkerLoader.initialized.set(false);
        // The anonymous subclass is empty because ApplicationLike is abstract. Flags are 15, load
        // verification is off, and both start times are 0.
        TinkerLoader.initTinker(new ApplicationLike(app, 15, false, 0, 0, loaded) {
        });
        assertTrue(tg28_2.mi(app).m82git());

        // the same patch again is refused as already applied, and the refusal is reported
        assertEquals(-6, new ServicePatchInstaller(app).installPatch(patch.getPath()));
        // The reporter keeps the code and file of the last failure, so these asserts see this
        // refusal.
        DefaultPatchReporter reporter = tg28_2.mi(app).gm72y();
        assertEquals(-6, reporter.lastErrorCode);
        assertEquals(patch, reporter.lastFailedPatch);
    }

    @Test
    public void theChecksRefuseWithTheirCodes() {
        ServicePatchInstaller installer = new ServicePatchInstaller(app);
        // A path with no file behind it is refused with -2.
        assertEquals(-2, installer.installPatch(new File(app.getCacheDir(), "missing.apk").getPath()));

        String md5 = SharePatchFileUtil.getMD5(patch);
        // Recording RETRY_MAX_COUNT service starts, each followed by a result, for this patch's
        // MD5 uses up its retries, so the next install is refused with -7.
        for (int i = 0; i < ay.i2s_2.RETRY_MAX_COUNT; i++) {
            ay.i2s_2.i2s(app).onPatchServiceStart(patch.getPath(), md5);
            ay.i2s_2.i2s(app).onPatchServiceResult();
        }
        assertEquals(-7, installer.installPatch(patch.getPath()));

        // With tinker_enable false in Tinker's shared config, the install is refused with -1 and
        // reported. commit writes before returning.
        app.getSharedPreferences("tinker_share_config", 0).edit().putBoolean("tinker_enable", false).commit();
        assertEquals(-1, installer.installPatch(patch.getPath()));
        assertEquals(-1, tg28_2.mi(app).gm72y().lastErrorCode);
        // None of the refused attempts queued a patch service start.
        assertNull(startedPatchService());
    }

    @Test
    public void aPatchWhoseRunWasCutOffIsHandedToTinkerAgainOnceItIsInstalled() {
        // A service start recorded with no result afterwards stands for a patch run that was cut
        // off.
        ay.i2s_2.i2s(app).onPatchServiceStart(patch.getPath(), SharePatchFileUtil.getMD5(patch));
        // The process is started again and a login change is fired, as in setup.
        FreshProcess.start(app);
        LoginEvents.SHARED.notifyChanged();

        shadowOf(Looper.getMainLooper()).idle();

        // After idling, the cut-off patch path is sent to TinkerPatchService again.
        assertEquals(patch.getPath(), startedPatchService().getStringExtra(TinkerPatchService.PATCH_PATH_EXTRA));
    }
}
