package hotfix;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import tm88ait2.y2ay_2;

/** Reads the loader's result: which patch is active; a patch whose file is gone is cleaned away. */
public final class PatchResults {
    public static volatile Intent lastResult;
    public static volatile String activeVersion;

    public static void handle(Application application, Intent resultIntent) {
        lastResult = resultIntent;
        int code = ShareIntentUtil.getIntentReturnCode(resultIntent);
        activeVersion = code == 0 ? ShareIntentUtil.getStringExtra(resultIntent, ShareIntentUtil.INTENT_PATCH_NEW_VERSION) : null;
        if (code == TinkerLoader.ERROR_LOAD_PATCH_VERSION_FILE_NOT_EXIST) {
            y2ay_2.cleanPatch(application);
        }
    }
}
