/*
 * Ids that WebContainer looks up after inflation to find its web view and its progress bar.
 */
package app.web;

import com.renrinia.destinycn.R;

public final class ViewIds {
    public static final int webViewId = R.id.webView;
    public static final int progressBarId = R.id.browser_progressBar;
}
