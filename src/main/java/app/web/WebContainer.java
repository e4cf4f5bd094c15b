/*
 * Frame layout that inflates the web layout into itself, wires its ActivityWebView to the progress
 * bar, and gives the view a hidden error layout whose retry view reloads the page. It initializes
 * WebCore with the application context and installs DefJSCallGameImp as the default host callback,
 * which BaseWebActivity may replace. Back presses and activity results are forwarded to the web
 * view, and the view is released when the container leaves the window.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.n.activity.ActivityWebView;
import org.n.activity.DefJSCallGameImp;
import org.tercel.libexportedwebview.widgets.BrowserProgressBar;

import strings.StringDecoder;
import app.webcore.WebCore;

public class WebContainer extends FrameLayout {

    private ActivityWebView webView;

    public static final String keyTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public View errorView;

    public WebContainer(Context context) {
        super(context);

        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, LayoutIds.webLayoutId, this);

        // The casts require the inflated layout to hold these exact view types under these ids.
        webView = (ActivityWebView) findViewById(ViewIds.webViewId);
        BrowserProgressBar browserProgressBar = (BrowserProgressBar) findViewById(ViewIds.progressBarId);
        webView.setProgressBar(browserProgressBar);

        // Has to follow the webView assignment, because it hands the error view to it.
        initErrorView();

        WebCore.init(context.getApplicationContext());
        webView.setHostCallback(new DefJSCallGameImp());
    }

    public final void initErrorView() {
        // Inflated without a parent so that addView below can attach it; it starts out GONE.
        errorView = LayoutInflater.from(getContext()).inflate(talderia.LayoutIds.layoutItem, null);
        errorView.setVisibility(GONE);
        addView(errorView);
        webView.setErrorView(errorView);
        // Clicking the retry view inside the error layout reloads the page
        View retry = errorView.findViewById(talderia.ResourceIds.appName);
        // The retry view may be absent from the layout, and then no click handler is set.
        if (retry != null) {
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.retryLoad();
                    }
                }
            });
        }
    }

    public boolean handleBackPress() {
        // Returns false without a web view, so the activity falls back to its default back
        // handling.
        if (webView != null) return webView.handleGoBack();

        return false;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    public ActivityWebView getWebView() {
        return webView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (webView != null) {
            // Releases the view on every detach, regardless of the webReady check in
            // BaseWebActivity.
            webView.releaseView();
        }
    }

    public void setCustomErrorView(View customErrorView) {
        // The old error view is removed first so that only one stays attached; the new one is
        // hidden and handed to the web view, as in initErrorView.
        removeView(errorView);
        errorView = customErrorView;
        errorView.setVisibility(GONE);
        addView(errorView);
        webView.setErrorView(errorView);
    }
}
