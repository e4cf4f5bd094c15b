/*
 * Shows a web page in a WebContainer. onCreate builds the container and content view, then init
 * reads the URL from the launching intent, wires the web view and its clients into the JS engine
 * builder, loads the URL and attaches the static NjordWeb bridge. Back presses step through the
 * page history before closing the activity.
 */
package org.n.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.api.ChaosDirector;

import strings.StringDecoder;

import app.web.WebContainer;

import common.BaseActivity;

public class WebActivity extends BaseActivity {
    public WebContainer webContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webContainer = new WebContainer(this);
        setContentView(webContainer);
        // init depends on webContainer existing, so it has to run after the container is created.
        init();
    }

    public final void init() {
        if (getIntent() != null) {
            String key = StringDecoder.decode(new byte[]{},new byte[]{});
            // The URL is null when the extra is absent; loadUrl is still called with it.
            String url = getIntent().getStringExtra(key);
            ((JSBuilder) ChaosDirector.getInstance().getBuilder(JSBuilder.class))
                    .setWebView(webContainer.getWebView())
                    .setWebViewChrome(webContainer.getWebView().getTercelWebChromeClient())
                    .setWebViewClient(webContainer.getWebView().getTercelWebViewCient())
                    .setActivity(this)
                    .buider();
            webContainer.getWebView().loadUrl(url);
            // The bridge is read only once here, so setting NjordWeb.jsCallGameListener afterwards
            // does not reach an already open page.
            if (NjordWeb.jsCallGameListener != null) {
                webContainer.getWebView().setHostCallback(NjordWeb.jsCallGameListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webContainer != null && webContainer.getWebView() != null) {
            // Back moves through the page history first; the activity closes only when there is no
            // history left or no web view.
            if (webContainer.getWebView().canGoBack()) {
                webContainer.getWebView().goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean isSwipeBackEnabled() {
        // Returns false to turn off the base class's swipe-back for this screen.
        return false;
    }
}
