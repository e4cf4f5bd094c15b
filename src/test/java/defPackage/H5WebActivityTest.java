/*
 * Starts H5WebActivity through its companion start helper, then builds the activity from the
 * intent that helper queued. The tests check the loaded URL, the mixed-content setting and the
 * script bridge that finishes the page. They also check that the page finishes at once without a
 * URL, and that an image string without a data prefix ends in a download-failed toast rather than
 * an uncaught exception.
 */
package defPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrinia.destinycn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H5WebActivityTest {
    /**
     * The start helper is given this application, so the intent it launches is queued on the
     * application's shadow, where startedBy reads it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the companion start helper and pops the one intent it queued; getNextStartedActivity
     * removes what it returns, so each call expects exactly one start.
     */
    private Intent startedBy(String url, String title) {
        H5WebActivity.Companion.start(app, url, title);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageLoadsItsUrlAndTheJsCanCloseIt() throws Exception {
        // url and title share the hidden extra key "", so the title given last is what loads.
        Intent intent = startedBy("http://localhost/ignored", "http://localhost/page");
        // setup() runs create, start and resume, so the page has been loaded before the WebView
        // shadow is asked for its last URL.
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.h5WebView);
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // The bridge's class is not visible to the test, so goBack is found and invoked by
        // reflection; calling it is expected to finish the activity.
        Object bridge = shadowOf(web).getJavascriptInterface("");
        bridge.getClass().getMethod("goBack").invoke(bridge);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutUrlClosesAtOnce() {
        Intent intent = startedBy("http://localhost/page", null);
        // Only create() runs: the null title is written last under the same extra key, so no URL
        // reaches the activity and it must finish inside onCreate.
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageWithoutDataPrefixReportsAFailedDownloadInsteadOfCrashing() throws Exception {
        // A one-element array lets the handler lambda record the throwable, since a lambda cannot
        // assign a local variable.
        Throwable[] crash = new Throwable[1];
        // The default handler is replaced so an exception on a background thread is recorded
        // instead of ending the test run; the finally block puts the old one back.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Intent intent = startedBy("http://localhost/ignored", "http://localhost/page");
            H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
            // A bare Base64 string with no data-URL prefix, the input the download is expected to
            // reject.
            activity.downloadImage(activity, "aGVsbG8=");
            // Polls at most 300 times with 10 ms sleeps, about three seconds, idling the main
            // looper each round so a posted toast can show; it stops early on a crash or a toast.
            for (int i = 0; i < 300 && crash[0] == null && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(crash[0]);
            assertEquals(app.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
