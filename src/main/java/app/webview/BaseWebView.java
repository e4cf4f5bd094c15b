/*
 * WebView base that, during construction, hands its settings to IntentLauncher.applySettings,
 * ignoring any Throwable so construction still completes, then calls the empty onInitialized hook.
 */
package app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.cache.IntentLauncher;

public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet set) {
        super(context, set);
        initialize();
    }

    public final void initialize() {
        shouldSkipInit();

        try {
            IntentLauncher.applySettings(getSettings());
        } catch (Throwable ignored) {
        }

        onInitialized();
    }

    public final boolean shouldSkipInit() {
        return false;
    }

    public final void onInitialized() {
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return super.isPrivateBrowsingEnabled();
    }
}
