package hotfix;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import tm88ait2.y2ay_2;

/** Reads the loader's result: a patch whose file is gone is cleaned away. */
public final class PatchResults {
    public static void handle(Application application, Intent resultIntent) {
        if (ShareIntentUtil.getIntentReturnCode(resultIntent) == TinkerLoader.ERROR_LOAD_PATCH_VERSION_FILE_NOT_EXIST) {
            y2ay_2.cleanPatch(application);
        }
    }
}
