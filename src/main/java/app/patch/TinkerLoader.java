/*
 * Drives patch setup for the process. initTinker runs once and wires PatchManager's singleton to
 * the ApplicationLike, reporters, installer and tracker options. attachApplication handles the
 * patch result intent, and runDeferredInit requests values once in the main process.
 * loadNativeLibrary tries ABI-specific loading through the ApplicationLike and falls back to
 * System.loadLibrary.
 */
package app.patch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ao8.syosy2_2;

import com.tencent.tinker.entry.ApplicationLike;

import config.PatchConfig;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.tinker.AppTinkerResult;

import strings.StringDecoder;

import app.analytics2.AppFacade;
import app.patch2.ServicePatchInstaller;
import app.tracking2.TrackerHolder;

import tm88ait2.i2s_2;
import tm88ait2.y2ay_2;

import hotfix.AppLoadReporter;
import hotfix.AppPatchReporter;
import hotfix.PatchEvents;
import hotfix.PatchManager;
import hotfix.PatchResults;
import hotfix.PatchTrackerOptions;
import hotfix.PatchValuesCallback;

/** Installs Tinker patches and loads native libraries. */
public class TinkerLoader {
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    public static AtomicBoolean libraryLoaded = new AtomicBoolean(false);

    public static void initTinker(ApplicationLike applicationLike) {
        // compareAndSet lets exactly one caller proceed, and the flag is set before the work, so a
        // call that throws midway is not retried.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        PatchResults.handle(applicationLike.getApplication(), applicationLike.getTinkerResultIntent());
        PatchManager patchHost = PatchManager.Holder.instance;
        Objects.requireNonNull(patchHost);

        Context context = AppFacade.getContext();
        // loadNativeLibrary reads this field back; until it is set, native loads go straight to
        // System.loadLibrary.
        patchHost.applicationLike = applicationLike;
        PatchConfig.get(context).setEnabled(true);

        y2ay_2.tg28(applicationLike, new AppLoadReporter(context),
                new AppPatchReporter(context), new ServicePatchInstaller(context),
                AppTinkerResult.class, new syosy2_2());

        TrackerHolder.setOptions(new PatchTrackerOptions(patchHost));

        PatchEvents.onInstalled();
        patchHost.handler.sendEmptyMessage(1);

        // Published last, so ApplicationLikeHolder only receives the host after the steps above
        // have run without throwing.
        ApplicationLikeHolder.setInstance(patchHost);
    }

    /**
     * There is no guard flag here, so each call handles the result intent again.
     */
    public static void attachApplication(ApplicationLike applicationLike) {
        Objects.requireNonNull(PatchManager.Holder.instance);
        PatchEvents.onAttach();
        PatchResults.handle(applicationLike.getApplication(), applicationLike.getTinkerResultIntent());
    }

    public static void runDeferredInit() {
        // libraryLoaded is set only here, and it flips even outside the main process, where no
        // request is made.
        if (!libraryLoaded.compareAndSet(false, true)) {
            return;
        }
        if (AppFacade.isMainProcess()) {
            Objects.requireNonNull(PatchManager.Holder.instance);
            AppFacade.requestValues(new PatchValuesCallback(), StringDecoder.decode(new byte[] {}, new byte[] {
                    }));
        }
    }

    public static void loadNativeLibrary(String libraryName) {
        ApplicationLike applicationLike = PatchManager.Holder.instance.applicationLike;
        if (applicationLike != null) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis != null) {
                // Tries ABIs in the platform's preference order and stops at the first one for
                // which i2s_2.ym returns true. For example, with arm64-v8a then armeabi-v7a, false
                // for arm64-v8a moves on to armeabi-v7a, and false for both falls through to
                // System.loadLibrary.
                for (String abi : supportedAbis) {
                    if (!TextUtils.isEmpty(abi)) {
                        if (i2s_2.ym(applicationLike, StringDecoder.decode(new byte[] {}, new byte[] {}) + abi, libraryName)) {
                            return;
                        }
                    }
                }
            }
        }
        System.loadLibrary(libraryName);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded.get();
    }
}
