// Stand-in for Tinker's DefaultLoadReporter (Tinker is not served): the base of the app's load reporter.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    public DefaultLoadReporter(Context context) {
    }
}
