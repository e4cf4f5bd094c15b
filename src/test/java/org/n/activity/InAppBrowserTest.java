/*
 * Drives the in-app browser activity under Robolectric. The helper starts it from a plain host
 * activity, takes the intent that the launch produced and builds the browser from that intent, so
 * each test gets the web view in the state the app would leave it. The tests then call the web
 * view's page-facing methods (closePage, login, startPage) directly with JSON strings. A
 * DefJSCallGameImp host callback swapped in before a call captures the Bundle that the page's
 * arguments become. The last test sends a broadcast and checks that the loaded page is kept.
 */
package org.n.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.ActionReceiver;
import app.web.BrowserActivityProvider;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
    /**
     * Application context of the current Robolectric run, used only to send the broadcast in the
     * account-change test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens url through ActivityBrowserImp.openBrowser from a throwaway host activity, checks the
     * started intent targets the class BrowserActivityProvider reports, and returns the browser
     * built from that same intent.
     */
    private ActivityBrowserImp open(String url) {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityBrowserImp.openBrowser(page, url);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivityProvider.getActivityClass().getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the web view has already been told to load the
        // url when this returns.
        return Robolectric.buildActivity(ActivityBrowserImp.class, intent).setup().get();
    }

    @Test
    public void browserLoadsTheGamePageAndThePageCanCloseIt() {
        // Each test opens the same game url, so the last loaded url can be compared with it
        // afterwards.
        ActivityBrowserImp activity = open("http://localhost/game");
        ActivityWebView web = activity.webContainer.getWebView();
        assertEquals("http://localhost/game", shadowOf(web).getLastLoadedUrl());

        // The Chaos engine's JS object takes the same hidden name (""), so pages reach the chaos bridge, not this one;
        // the host still closes the page when its closePage is called.
        web.closePage();
        // isFinishing is true once finish() has been called on the activity, which is how the
        // close reaches the host.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginHandsThePagesArgumentsToTheHost() throws Exception {
        ActivityWebView web = open("http://localhost/game").webContainer.getWebView();
        Bundle[] login = new Bundle[1];
        web.setHostCallback(new DefJSCallGameImp() {
            @Override
            public void login(android.content.Context context, Bundle extras) {
                login[0] = extras;
            }
        });
        // The JSON keys become Bundle extras, so "level" arrives as the string "3", while the
        // entry under the empty key is dropped, as the next two checks show; login itself answers
        // false here.
        assertFalse(web.login(new JSONObject().put("level", "3").put("", "skipped").toString()));
        assertEquals("3", login[0].getString("level"));
        assertFalse(login[0].containsKey(""));
    }

    @Test
    public void startPageWithAUrlOpensItThroughTheHost() throws Exception {
        ActivityWebView web = open("http://localhost/game").webContainer.getWebView();
        Bundle[] opened = new Bundle[1];
        web.setHostCallback(new DefJSCallGameImp() {
            @Override
            public void openPage(android.content.Context context, android.content.ComponentName name, Bundle extras) {
                opened[0] = extras;
            }
        });
        // The url under the empty key reaches the host unchanged inside the extras, and startPage
        // answers false.
        assertFalse(web.startPage(new JSONObject().put("", "http://localhost/next").toString()));
        assertEquals("http://localhost/next", opened[0].getString(""));
        // A page that names no url and no class opens nothing.
        opened[0] = null;
        web.startPage(new JSONObject().put("", "").toString());
        assertEquals(null, opened[0]);
    }

    @Test
    public void accountChangeWithNoAccountOnTheDeviceIsHeardWithoutCrashing() {
        ActivityWebView web = open("http://localhost/game").webContainer.getWebView();
        // Sends the action broadcast with an empty value, then idles the main looper so the
        // receiver runs before the check.
        ActionReceiver.sendBroadcast(app, "");
        shadowOf(Looper.getMainLooper()).idle();
        // The page still shows the game url, so handling the broadcast neither threw nor loaded
        // another page.
        assertEquals("http://localhost/game", shadowOf(web).getLastLoadedUrl());
    }
}
