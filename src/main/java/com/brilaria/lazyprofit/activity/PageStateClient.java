/*
 * Drives the web screen's loading indicator from page lifecycle callbacks. When a page starts, the
 * binding's empty view is shown with a loading text taken from the activity's resources. When the
 * page finishes, that view is hidden 600 ms later.
 */
package com.brilaria.lazyprofit.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

import com.brilaria.lazyprofit.databinding.CmBaseActivityWebBinding;

import syoo.StringIds;

public final class PageStateClient extends QMUIWebViewClient {

    private final CmBaseActivityWebBinding binding;
    private final WebActivity activity;

    public PageStateClient(CmBaseActivityWebBinding binding, WebActivity activity) {
        super(true, true);
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Posting on the empty view runs the hide on the UI thread 600 ms after the finish
        // callback, not immediately.
        binding.emptyView.postDelayed(() -> {
         dismissEmptyView(binding);
        }, 600);
    }



    @Override
    public void onPageStarted(WebView webView,
                              String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        binding.emptyView.show(
                true,
                activity.getString(StringIds.LOADING_TEXT),
                null,
                null,
                null
        );
    }

    /**
     * Static, so anything holding the binding can hide the indicator without a client instance.
     */
    public static  final void dismissEmptyView(CmBaseActivityWebBinding binding) {
        binding.emptyView.hide();
    }
}
