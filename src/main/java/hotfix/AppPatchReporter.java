/*
 * Tinker's default patch reporter, unchanged, as a class the app supplies.
 */
package hotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public class AppPatchReporter extends DefaultPatchReporter {
    public AppPatchReporter(Context context) {
        super(context);
    }
}
