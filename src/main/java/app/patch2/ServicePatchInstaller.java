/*
 * Validates a patch file with checkPatch. On code 0 it binds TinkerPatchForeService and passes the
 * path to TinkerPatchService; otherwise it reports the file and code through the tg28_2 instance.
 * installPatch returns checkPatch's result: 0 means accepted, and a negative value names the first
 * check that failed. The service connection is kept in a field so its own disconnect callback can
 * unbind it.
 */
package app.patch2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.tinker.lib.service.TinkerPatchForeService;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

import tm88ait2.myy2iaysa_2;

public class ServicePatchInstaller implements PatchInstaller {
   public final Context context;
   public ServiceConnection serviceConnection;

   @Override
   public int installPatch(String path) {

      // The digest is computed before any check runs; an empty or null digest leads to -2.
      int errorCode = checkPatch(path, SharePatchFileUtil.getMD5(new File(path)));
      if (errorCode == 0) {
         bindPatchService();
         TinkerPatchService.y2mam(context, path);
      } else {
         tm88ait2.tg28_2.mi(context).gm72y().y2mam(new File(path), errorCode);
      }
      return errorCode;
   }

   public ServicePatchInstaller(Context context) {
      this.context = context;
   }

   public final void bindPatchService() {
      try {
         // Each call replaces the stored connection, and an earlier binding is not unbound here.
         this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder serviceBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
               // Errors from unbinding are ignored, for example when the connection is no longer
               // bound.
               if (ServicePatchInstaller.this.context != null && ServicePatchInstaller.this.serviceConnection != null) {
                  try {
                     ServicePatchInstaller.this.context.unbindService(ServicePatchInstaller.this.serviceConnection);
                  } catch (Throwable e) {
                  }
               }

            }

            @Override
            public void onBindingDied(ComponentName name) {
            }
         };
         Intent intent = new Intent(this.context, TinkerPatchForeService.class);
         // BIND_AUTO_CREATE starts the service if needed; any failure is swallowed, so
         // installPatch continues regardless.
         this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      } catch (Throwable e) {
      }

   }

   /**
    * Checks run in a fixed order and the first failure decides the code, so a disabled setup with
    * an empty digest returns -1, not -2.
    */
   public int checkPatch(String path, String md5) {
      tm88ait2.tg28_2 tinkerManager = tm88ait2.tg28_2.mi(context);
      // reject when patching is disabled
      if (!tinkerManager.s288() || !ShareTinkerInternals.isTinkerEnableWithSharedPreferences(context)) {
         return -1;
      }
      // check md5 first
      if (TextUtils.isEmpty(md5)) {
         return -2;
      }
      // check patch file legality
      File file = new File(path);
      if (!SharePatchFileUtil.isLegalFile(file)) {
         return -2;
      }
      if (tinkerManager.gyyyttggm()) {
         return -4;
      }
      if (ay.tg28_2.myy2iaysa(this.context)) {
         return -3;
      }
      // reject when the VM runs in JIT mode
      if (ShareTinkerInternals.isVmJit()) {
         return -5;
      }
      myy2iaysa_2 tinkerLoadResultIfPresent = tinkerManager.drarolio();
      // The recorded patch info is compared only when this condition is false.
      boolean isSaveNameEnable = tinkerManager.m82git() && tinkerLoadResultIfPresent != null && tinkerLoadResultIfPresent.ym;
      if (!isSaveNameEnable) {
         String parentPath = tinkerManager.syosy2().getAbsolutePath();
         File lockFile = SharePatchFileUtil.getPatchInfoLockFile(parentPath);
         File infoFile = SharePatchFileUtil.getPatchInfoFile(parentPath);
         SharePatchInfo currentTinkerPatchInfo = null;
         try {
            // Reads patch info under its lock file and returns -6 when this digest is already the
            // recorded new version and is not marked for removal; read errors are ignored and
            // checking continues.
            currentTinkerPatchInfo = SharePatchInfo.readAndCheckPropertyWithLock(infoFile, lockFile);
            if (currentTinkerPatchInfo != null) {
               if (!ShareTinkerInternals.isNullOrNil(currentTinkerPatchInfo.newVersion)) {
                  if (!currentTinkerPatchInfo.newVersion.equals(currentTinkerPatchInfo.versionToRemove)) {
                     if (md5.equals(currentTinkerPatchInfo.newVersion)) {
                        return -6;
                     }
                  }
               }
            }
         } catch (Throwable thr) {
            // failed to read property.
         }
      }

      // The last check; if it fails, the result is -7, otherwise 0.
      if (!ay.i2s_2.i2s(context).y2ay(md5)) {
         return -7;
      }
      return 0;
   }


}
