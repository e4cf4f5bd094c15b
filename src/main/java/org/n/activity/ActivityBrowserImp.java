/*
 * Starts a browser activity whose class is looked up at runtime, passing the URL as an intent
 * extra. createContentView builds a WebContainer and stores it in the inherited webContainer field
 * before returning it as the content view.
 */
package org.n.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import strings.StringDecoder;

import app.web.BaseWebActivity;
import app.web.BrowserActivityProvider;
import app.web.WebContainer;

public class ActivityBrowserImp extends BaseWebActivity {

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivityProvider.getActivityClass());
        // The URL travels under a decoded key, so the started activity must read the extra with
        // that same key.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        webContainer = new WebContainer(this);
        return webContainer;
    }
}
