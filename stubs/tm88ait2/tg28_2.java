// Stand-in for Tinker's Tinker singleton (obfuscated as tm88ait2.tg28_2; Tinker is not served): mi = with(context),
// s288 = isTinkerEnabled, gyyyttggm = isPatchProcess, m82git = isTinkerLoaded, drarolio = getTinkerLoadResultIfPresent,
// syosy2 = getPatchDirectory, gm72y = getPatchReporter. A patch counts as loaded when the loader's result intent says so.
package tm88ait2;

import android.app.Application;
import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import app.patch2.PatchInstaller;

import java.io.File;

/**
 * One shared instance: mi builds a default from the application context when none is set, and
 * install replaces it.
 */
public final class tg28_2 {
    public static final int TINKER_ENABLE_ALL = 15;
    private static volatile tg28_2 instance;

    final Context context;
    final int tinkerFlags;
    final DefaultPatchReporter patchReporter;
    final PatchInstaller listener;
    final Class<?> resultServiceClass;
    volatile myy2iaysa_2 loadResult;

    tg28_2(Context context, int tinkerFlags, DefaultLoadReporter loadReporter, DefaultPatchReporter patchReporter,
           PatchInstaller listener, Class<?> resultServiceClass, Object upgradePatch) {
        this.context = context;
        this.tinkerFlags = tinkerFlags;
        this.patchReporter = patchReporter;
        this.listener = listener;
        this.resultServiceClass = resultServiceClass;
    }

    /**
     * This stub overwrites an instance already set, whereas Tinker's create throws when one
     * exists.
     */
    static synchronized tg28_2 install(tg28_2 tinker) {
        instance = tinker;
        return tinker;
    }

    public static tg28_2 mi(Context context) {
        if (instance == null) {
            synchronized (tg28_2.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new tg28_2(app, TINKER_ENABLE_ALL, new DefaultLoadReporter(app), new DefaultPatchReporter(app),
                            null, null, null);
                }
            }
        }
        return instance;
    }

    public boolean s288() {
        return tinkerFlags != 0;
    }

    /**
     * Below Android P this stub answers false, whereas Tinker checks the process name on every
     * version.
     */
    public boolean gyyyttggm() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && Application.getProcessName() != null
                && Application.getProcessName().endsWith(":patch");
    }

    public boolean m82git() {
        return loadResult != null;
    }

    public myy2iaysa_2 drarolio() {
        return loadResult;
    }

    public File syosy2() {
        return SharePatchFileUtil.getPatchDirectory(context);
    }

    public Class<?> getResultServiceClass() {
        return resultServiceClass;
    }

    public DefaultPatchReporter gm72y() {
        return patchReporter;
    }
}
