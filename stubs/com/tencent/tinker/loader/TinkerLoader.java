// Stand-in for Tinker's TinkerLoader (Tinker is not served): finds the patch the patch service applied (patch.info and its
// file) and reports it in the result intent. It loads no code from it.
package com.tencent.tinker.loader;

import android.content.Intent;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class TinkerLoader {
    public static final int ERROR_LOAD_PATCH_INFO_NOT_EXIST = -3;
    public static final int ERROR_LOAD_PATCH_VERSION_FILE_NOT_EXIST = -10;

    public Intent tryLoad(TinkerApplication app) {
        Intent result = new Intent();
        File directory = SharePatchFileUtil.getPatchDirectory(app);
        SharePatchInfo info = null;
        try {
            info = SharePatchInfo.readAndCheckPropertyWithLock(SharePatchFileUtil.getPatchInfoFile(directory.getAbsolutePath()),
                    SharePatchFileUtil.getPatchInfoLockFile(directory.getAbsolutePath()));
        } catch (Exception e) {
        }
        if (info == null || ShareTinkerInternals.isNullOrNil(info.newVersion)) {
            return result.putExtra(ShareIntentUtil.INTENT_RETURN_CODE, ERROR_LOAD_PATCH_INFO_NOT_EXIST);
        }
        if (!SharePatchFileUtil.isLegalFile(SharePatchFileUtil.getPatchVersionFile(directory, info.newVersion))) {
            return result.putExtra(ShareIntentUtil.INTENT_RETURN_CODE, ERROR_LOAD_PATCH_VERSION_FILE_NOT_EXIST);
        }
        return result.putExtra(ShareIntentUtil.INTENT_RETURN_CODE, 0);
    }
}
