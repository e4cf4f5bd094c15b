/*
 * Checks that WebActivity.LAUNCHER starts WebActivity from another activity. The page, built from
 * that intent, loads the given URL in its WebView with mixed content refused and shows the URL in
 * the toolbar title.
 */
package com.brilaria.lazyprofit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syoo.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Before
    public void start() {
        TestSdk.start("http://127.0.0.1:1");
    }

    @Test
    public void theLauncherOpensThePageItWasGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:1/help.html";
        WebActivity.LAUNCHER.start(host, "Help", url);
        // Robolectric records the launch on the host's shadow; that intent is used to build the
        // page, so the page gets the same extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();

        // getLastLoadedUrl is Robolectric's record of the last loadUrl call, so the URL passed to
        // the launcher must arrive unchanged.
        assertEquals(url, shadowOf(page.getBinding().webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getBinding().webView.getSettings().getMixedContentMode());
        // Title and URL are put under the same hidden extra key, so the URL also stands as the title.
        assertTrue(page.getBinding().toolbar.getTitle().toString().contains(url));
    }
}
