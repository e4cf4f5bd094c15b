// Stand-in for Tinker's TinkerInstaller (obfuscated as tm88ait2.y2ay_2; Tinker is not served): tg28 = install, which
// sets up the Tinker singleton with the app's reporters, patch listener (app.patch2.PatchInstaller is Tinker's
// PatchListener) and result service, and takes the loader's result; onReceiveUpgradePatch hands a patch
// file to the patch listener; cleanPatch deletes the patch directory.
package tm88ait2;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import app.patch2.PatchInstaller;

public final class y2ay_2 {
    public static tg28_2 tg28(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                              DefaultPatchReporter patchReporter, PatchInstaller listener, Class<?> resultServiceClass,
                              Object upgradePatch) {
        tg28_2 tinker = tg28_2.install(new tg28_2(applicationLike.getApplication(), applicationLike.getTinkerFlags(),
                loadReporter, patchReporter, listener, resultServiceClass, upgradePatch));
        Intent result = applicationLike.getTinkerResultIntent();
        if (ShareIntentUtil.getIntentReturnCode(result) == 0) {
            tinker.loadResult = new myy2iaysa_2();
        }
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        tg28_2.mi(context).listener.installPatch(patchLocation);
    }

    public static void cleanPatch(Context context) {
        SharePatchFileUtil.deleteDir(SharePatchFileUtil.getPatchDirectory(context));
    }
}
