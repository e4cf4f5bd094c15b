/*
 * Checks that a ConfiguredWebView built on the application with no attributes refuses mixed
 * content, so an https page never loads resources over plain http.
 */
package app.webview;

import static org.junit.Assert.assertEquals;

import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfiguredWebViewTest {

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        ConfiguredWebView web = new ConfiguredWebView(RuntimeEnvironment.getApplication(), null);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
