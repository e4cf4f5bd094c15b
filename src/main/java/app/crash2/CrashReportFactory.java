/*
 * Creates a crash snapshot from two CacheDirs session directories and the thrown exception.
 */
package app.crash2;

import android.content.Context;

public class CrashReportFactory {

    public static CrashSnapshot createReport(Context context, Throwable throwable) {
        return new CrashSnapshot(CacheDirs.createSessionDir(context), CacheDirs.createNewSessionDir(context), throwable);
    }
}
