// Stand-in for Tinker's TinkerPatchService (Tinker is not served). y2mam is its obfuscated runPatchService: it starts the
// service with the patch path. The service applies the patch by copying it into the patch directory and naming it in
// patch.info (the loader reports it at the next start), keeps the retry record meanwhile, and starts the result service.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import tm88ait2.tg28_2;

public class TinkerPatchService extends Service {
    public static final String PATCH_PATH_EXTRA = "patch_path_extra";
    public static final String RESULT_SUCCESS_EXTRA = "result_success_extra";

    public static void y2mam(Context context, String path) {
        context.startService(new Intent(context, TinkerPatchService.class).putExtra(PATCH_PATH_EXTRA, path));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra(PATCH_PATH_EXTRA);
        if (path != null) {
            ay.i2s_2 retry = ay.i2s_2.i2s(this);
            File patch = new File(path);
            String md5 = SharePatchFileUtil.getMD5(patch);
            retry.onPatchServiceStart(path, md5);
            boolean success = md5 != null && apply(patch, md5);
            retry.onPatchServiceResult();
            Class<?> resultService = tg28_2.mi(this).getResultServiceClass();
            if (resultService != null) {
                startService(new Intent(this, resultService).putExtra(PATCH_PATH_EXTRA, path)
                        .putExtra(RESULT_SUCCESS_EXTRA, success));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private boolean apply(File patch, String md5) {
        File directory = SharePatchFileUtil.getPatchDirectory(this);
        File target = SharePatchFileUtil.getPatchVersionFile(directory, md5);
        try {
            target.getParentFile().mkdirs();
            Files.copy(patch.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        return SharePatchInfo.rewritePatchInfoFileWithLock(SharePatchFileUtil.getPatchInfoFile(directory.getAbsolutePath()),
                new SharePatchInfo(md5, null), SharePatchFileUtil.getPatchInfoLockFile(directory.getAbsolutePath()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
