// Stands in for the Tercel exported-webview library's BrowserProgressBar (not served): a thin horizontal page-load bar.
package org.tercel.libexportedwebview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BrowserProgressBar extends ProgressBar {
    public BrowserProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
