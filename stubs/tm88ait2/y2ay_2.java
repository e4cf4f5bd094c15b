// Stand-in for Tinker's TinkerInstaller (obfuscated as tm88ait2.y2ay_2; Tinker is not served): tg28 = install, which
// sets up the Tinker singleton with the app's reporters, patch listener, result service and upgrade patch.
package tm88ait2;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public final class y2ay_2 {
    public static tg28_2 tg28(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                              DefaultPatchReporter patchReporter, Object listener, Class<?> resultServiceClass,
                              Object upgradePatch) {
        return tg28_2.install(new tg28_2(applicationLike.getApplication(), applicationLike.getTinkerFlags(), loadReporter,
                patchReporter, listener, resultServiceClass, upgradePatch));
    }
}
