/*
 * Shows a web page inside an Activity. onCreate reads the page URL from the launching Intent and
 * lets the subclass build the layout, which must assign webContainer. It then stores the game id
 * in WebBridge, passes the container's web view into the JSBuilder and loads the URL. Pause,
 * resume and destroy reach the web view only when webReady, which is read from WebConfig once
 * loading has started. Back presses and activity results go to the container first.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.api.ChaosDirector;

import org.n.activity.NjordWeb;

import strings.StringDecoder;

public abstract class BaseWebActivity extends Activity {

    public String pageUrl;

    public WebContainer webContainer;

    public static final String keyExtraUrl = StringDecoder.decode(new byte[]{}, new byte[]{});

    public boolean webReady = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (webContainer != null) {
            webContainer.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when there is no container or the container's web
        // view does not consume the press.
        if (webContainer == null || !webContainer.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readUrlFromIntent(getIntent());

        setContentView(createContentView());

        // Must come after createContentView, because it dereferences webContainer; the builder
        // chain below depends on that order too.
        bindGameListener();

        ((JSBuilder) ChaosDirector.getInstance().getBuilder(JSBuilder.class))
                .setWebView(webContainer.getWebView())
                .setWebViewChrome(webContainer.getWebView().getTercelWebChromeClient())
                .setWebViewClient(webContainer.getWebView().getTercelWebViewCient())
                .setActivity(this)
                .buider();

        loadPageUrl();
        // webReady is false until this line, so the lifecycle methods skip the web view whenever
        // WebConfig reports it disabled.
        webReady = WebConfig.getInstance(getApplication()).isEnabled();
    }

    /** Subclasses build the layout and assign {@link #webContainer}. */
    public abstract View createContentView();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Puts back -1, the same value bindGameListener stores when the Intent carries no game id.
        WebBridge.getInstance().setGameId(-1);
        if (webReady) webContainer.getWebView().releaseView();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webReady) webContainer.getWebView().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webReady) webContainer.getWebView().onResume();
    }

    public void loadPageUrl() {
        webContainer.getWebView().loadUrl(pageUrl);
    }

    public final void bindGameListener() {
        if (getIntent() != null) {
            int gameId = getIntent().getIntExtra(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            WebBridge.getInstance().setGameId(gameId);

            // The static listener is optional; without it the web view keeps the DefJSCallGameImp
            // callback installed by WebContainer.initView.
            if (NjordWeb.jsCallGameListener != null) {
                webContainer.getWebView().setHostCallback(NjordWeb.jsCallGameListener);
            }
        }
    }

    public void readUrlFromIntent(Intent intent) {
        pageUrl = getIntent().getStringExtra(keyExtraUrl);
    }
}
