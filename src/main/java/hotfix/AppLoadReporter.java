/*
 * Tinker's default load reporter, unchanged, as a class the app supplies.
 */
package hotfix;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

public class AppLoadReporter extends DefaultLoadReporter {
    public AppLoadReporter(Context context) {
        super(context);
    }
}
