// Stand-in for Tinker's TinkerPatchService (Tinker is not served). y2mam is its obfuscated runPatchService: it starts the
// service with the patch path. The stand-in applies no patch.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class TinkerPatchService extends Service {
    public static final String PATCH_PATH_EXTRA = "patch_path_extra";

    public static void y2mam(Context context, String path) {
        context.startService(new Intent(context, TinkerPatchService.class).putExtra(PATCH_PATH_EXTRA, path));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
