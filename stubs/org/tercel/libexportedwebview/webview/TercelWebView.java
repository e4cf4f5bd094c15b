// Stands in for the Tercel exported-webview library's TercelWebView (not served): a WebView with its own chrome and view
// clients that drive a progress bar, show an error view when the main page fails, hand file choosing to the host activity
// and take the result back (imio, the library's obfuscated name, is what onHostActivityResult calls).
package org.tercel.libexportedwebview.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.tercel.libexportedwebview.widgets.BrowserProgressBar;

/**
 * The pending file callback is held from onShowFileChooser until a result with
 * FILE_CHOOSER_REQUEST reaches onHostActivityResult, so the host activity has to forward its
 * results for a page's file choice to complete. loadFailed is cleared on each page start and
 * reapplied to an error view attached later.
 */
public class TercelWebView extends WebView {
    public static final int FILE_CHOOSER_REQUEST = 0x7e01;

    private BrowserProgressBar progressBar;
    private View errorView;
    private boolean loadFailed;
    private ValueCallback<Uri[]> fileCallback;

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = callback;
            try {
                ((Activity) getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                fileCallback = null;
                return false;
            }
            return true;
        }
    };

    private final WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showErrorView(loadFailed);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                loadFailed = true;
                showErrorView(true);
            }
        }
    };

    public TercelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
    }

    public WebChromeClient getTercelWebChromeClient() {
        return chromeClient;
    }

    public WebViewClient getTercelWebViewCient() {
        return viewClient;
    }

    public void setProgressBar(BrowserProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        showErrorView(loadFailed);
    }

    private void showErrorView(boolean show) {
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the main page failed to load (the error view is up). */
    public boolean tt() {
        return loadFailed;
    }

    public void retryLoad() {
        loadFailed = false;
        showErrorView(false);
        reload();
    }

    public boolean handleGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        imio(requestCode, resultCode, data);
    }

    public void imio(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }
}
