/*
 * Shows one web page in a QMUIWebView under a top bar, with the title and URL read from the
 * launching intent's extras. bindViews styles the bar, configures the WebView settings and
 * installs PageStateClient for the loading view and PopupChromeClient, which routes new windows
 * back into the same WebView. Back presses step through the WebView history before the activity
 * closes, and onDestroy detaches and tears down the WebView. Launcher builds and starts the intent
 * that carries the title and URL.
 */
package com.brilaria.lazyprofit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.brilaria.lazyprofit.databinding.CmBaseActivityWebBinding;

import app.navigation.BindingActivity;

import app.crypto.NetUtils;

import strings.StringDecoder;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import internal.MarkerType;

import syoo.DrawableResIds;
import syoo.ColorResIds;

import lang.KeyValueFactory;

import com.blankj.utilcode.util.BarUtils;

public final class WebActivity extends BindingActivity<CmBaseActivityWebBinding> {

    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final Launcher LAUNCHER = new Launcher(null);

    /**
     * Closes the screen at once whatever the WebView history holds, unlike the system back press
     * handled in onBackPressed.
     */
    public static final void onBackClick(WebActivity activity, View view) {
        activity.finish();
    }

    @Override
    public CmBaseActivityWebBinding inflateBinding(LayoutInflater layoutInflater) {
        return CmBaseActivityWebBinding.inflate(layoutInflater);
    }

    /**
     * Empty; all view setup happens in bindViews, which receives the binding.
     */
    @Override
    public void setupViews(Bundle bundle) {
    }

    @Override
    public void onBackPressed() {
        WebView webView = getBinding().webView;
        // Back first walks the WebView's own history, so only a press on the first loaded page
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        QMUIWebView qmuiWebView = getBinding().webView;
        // The WebView is taken out of the view hierarchy before it is stopped and destroyed, so no
        // parent still holds it when destroy runs.
        ViewParent parent = qmuiWebView.getParent();
        ((ViewGroup) parent).removeView(qmuiWebView);
        qmuiWebView.stopLoading();
        qmuiWebView.getSettings().setJavaScriptEnabled(false);
        qmuiWebView.clearHistory();
        qmuiWebView.clearView();
        qmuiWebView.removeAllViews();
        qmuiWebView.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    public void bindViews(CmBaseActivityWebBinding binding, Bundle bundle) {
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setNavBarLightMode(this, true);
        QMUITopBar qmuiTopBar = binding.toolbar;
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing title both fall back to an empty title rather than
        // null.
        String title = extras != null ? extras.getString(EXTRA_TITLE) : null;
        if (title == null) {
            title = "";
        }
        QMUIQQFaceView it = qmuiTopBar.setTitle(title);
        it.setTextColor(ContextCompat.getColor(this, ColorResIds.COLOR_B));
        // The 19 dp size is converted to pixels before it is handed to the title view.
        it.setTextSize(NetUtils.instance.dpToPx((float) 19));
        // 16 is the value of Gravity.CENTER_VERTICAL.
        qmuiTopBar.setTitleGravity(16);
        QMUIAlphaImageButton backButton = qmuiTopBar.addLeftBackImageButton();
        backButton.setImageResource(DrawableResIds.ICON_ID);
        backButton.setOnClickListener(view -> {
            onBackClick(this, view);
        });
        QMUIWebView qMUIWebView = binding.webView;
        WebSettings settings = qMUIWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setGeolocationEnabled(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setUseWideViewPort(true);
        // Together with automatic window opening below, this makes window-opening requests from
        // page scripts reach PopupChromeClient.onCreateWindow, which folds them back into this
        // WebView.
        settings.setSupportMultipleWindows(true);
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // PageStateClient gets the activity so it can resolve its loading text from resources.
        qMUIWebView.setWebViewClient(new PageStateClient(binding,this));
        qMUIWebView.setWebChromeClient(new PopupChromeClient(qMUIWebView));
        Bundle bundle1 = getIntent().getExtras();
        String url = bundle1 != null ? bundle1.getString(EXTRA_URL) : null;
        boolean isEmpty;
        // A null URL and an empty URL both skip loading, so the page stays blank under the loading
        // view.
        if (url == null || url.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            qMUIWebView.loadUrl(url);
        }
    }

    /**
     * Builds an explicit intent for WebActivity that carries the title and the URL as extras, then
     * starts it from the given context.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(MarkerType marker) {
            this();
        }

        public final void start(Context activity,
                                String title,
                                String url) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtras(BundleKt.bundleOf(
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{},
                            new byte[]{}), title),
                    KeyValueFactory.create(StringDecoder.decode(new byte[]{},
                            new byte[]{}), url)
            ));
            activity.startActivity(intent);
        }
    }
}
