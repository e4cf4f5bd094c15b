/*
 * Builds an InstalledAppRecord for an installed package from its stored download task, notifies
 * InstallManager of it, and returns the record together with that task, or null when the record
 * cannot be built.
 */
package dalmetor;

import app.install.InstallManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import app.download.manager.TaskStore;
import app.download.manager.TaskInfo;

@SuppressLint("LongLogTag")
public class PackageInfoLoader {

    @CheckResult
    @Nullable
    public static Pair<InstalledAppRecord, TaskInfo> load(Context context, String packageName) {
        // This runs outside the try, so an exception from loadTask reaches the caller instead of
        // producing null.
        TaskInfo taskInfo = TaskStore.loadTask(context, packageName);
        try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed.
                // That exception, or any other thrown inside the try, makes the method return
                // null.
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                String packageKey = TaskStore.fingerprint(taskInfo);
                InstalledAppRecord record = new InstalledAppRecord(packageKey, packageName,
                        taskInfo.state, taskInfo.url, taskInfo.size, taskInfo.source,
                        taskInfo.folder, taskInfo.retries, taskInfo.category, taskInfo.scheme,
                        taskInfo.notes,
                        taskInfo.mimeType, taskInfo.owner, taskInfo.account, taskInfo.description,
                        taskInfo.location, taskInfo.token, taskInfo.label, taskInfo.extension,
                        taskInfo.hash, taskInfo.timestamp, info);
                // The manager is notified before the pair is returned, and only for records built
                // without an exception.
                InstallManager.getInstance().onRecordLoaded(context, record);
                return new Pair<>(record, taskInfo);
            }catch (Exception e){
                return null;
            }
    }
}
