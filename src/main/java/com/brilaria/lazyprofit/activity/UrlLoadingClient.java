/*
 * Sends every navigation request of the WebView it is attached to into the QMUIWebView given at
 * construction, returning true so the attached view never loads the URL itself.
 */
package com.brilaria.lazyprofit.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public final class UrlLoadingClient extends WebViewClient {

    private final QMUIWebView webView;

    public UrlLoadingClient(QMUIWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView,
                                            WebResourceRequest webResourceRequest) {
        // The target is the field, not the parameter; the parameter is the view that received the
        // request.
        this.webView.loadUrl(webResourceRequest.getUrl().toString());
        return true;
    }
}
