/*
 * Handles pages that ask for a new window, such as window.open or target links. Instead of showing
 * a second browser, it hands WebView a throwaway view whose client sends every URL it is asked to
 * load into the existing main WebView.
 */
package com.brilaria.lazyprofit.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public final class PopupChromeClient extends WebChromeClient {

    private final QMUIWebView webView;

    public PopupChromeClient(QMUIWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The popup's WebView only forwards its URL to the main WebView.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new UrlLoadingClient(webView));
        // The transport in resultMsg.obj receives the new view, and sending the message lets
        // WebView continue the popup load there; returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
