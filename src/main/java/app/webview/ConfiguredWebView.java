/*
 * WebView subclass whose constructor, after the base initialisation, applies a fixed settings
 * profile, and whose loadUrl ignores null or empty URLs. The profile enables JavaScript, DOM
 * storage, databases, caching and zoom, hides the on-screen zoom controls on devices reporting
 * either of two decoded system features, turns off file access and multiple windows, refuses mixed
 * content and accepts third-party cookies.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import strings.StringDecoder;

public class ConfiguredWebView extends BaseWebView {

    public ConfiguredWebView(Context context, AttributeSet set) {
        super(context, set);
        // Runs after the BaseWebView constructor, so where IntentLauncher.applySettings and this
        // method touch the same setting, the values set here remain.
        configureSettings(context);
    }

    @Override
    public void loadUrl(String url) {
        // TextUtils.isEmpty is true for both null and zero length, so neither reaches
        // WebView.loadUrl.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        super.loadUrl(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public final void configureSettings(Context context) {
        WebSettings webSettings = getSettings();

        // Each guarded call has its own try block, so an exception there does not stop the
        // remaining settings from being applied.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception ignored) {
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSaveFormData(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);

        PackageManager packageManager = context.getPackageManager();

        final byte[] ciphertext = {};
        final byte[] key = {};
        final String featureName = StringDecoder.decode(ciphertext, key);
        final byte[] ciphertext1 = {};
        final byte[] key1 = {};
        final String otherFeatureName = StringDecoder.decode(ciphertext1, key1);
        // Zoom controls are hidden when the device has either system feature
        boolean hideZoomControls = packageManager.hasSystemFeature(featureName) || packageManager.hasSystemFeature(otherFeatureName);
        // Pinch zoom stays available through setBuiltInZoomControls and setSupportZoom; only the
        // on-screen buttons depend on this flag.
        webSettings.setDisplayZoomControls(!hideZoomControls);

        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        try {
            webSettings.setAppCachePath(context.getCacheDir().toString());
        } catch (Exception ignored) {
        }
        try {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        } catch (Throwable ignored) {
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getFilesDir().toString());

        // File access starts off here; setWebViewFileAccess can switch it back on after
        // construction.
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        final byte[] ciphertext2 = {};
        final byte[] key2 = {};
        // The default text encoding name is also a decoded value.
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(ciphertext2, key2));

        // Access from file URLs stays off regardless of setWebViewFileAccess, which changes only
        // the general file-access flag.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportMultipleWindows(false);
        try {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception ignored) {
        }
        try {
            // Third-party cookie acceptance is a per-WebView setting, hence this view is passed
            // in.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        } catch (Exception ignored) {
        }
    }

    public void setWebViewFileAccess(boolean allow) {
        getSettings().setAllowFileAccess(allow);
    }
}
