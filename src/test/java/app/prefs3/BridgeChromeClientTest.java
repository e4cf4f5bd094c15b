/*
 * Checks that BridgeChromeClient, built with a null argument and called with a null WebView,
 * settles JavaScript dialogs without showing them: an alert is confirmed and a confirm is
 * cancelled.
 */
package app.prefs3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeChromeClientTest {

    @Test
    public void aSwallowedAlertIsAcknowledgedAndASwallowedConfirmIsDeclined() {
        boolean[] acknowledged = {false};
        // The listener stores the result the alert was completed with: true after confirm(), false
        // after cancel().
        JsResult alert = new JsResult(result -> acknowledged[0] = result.getResult());
        JsResult confirm = new JsResult(result -> { });
        BridgeChromeClient client = new BridgeChromeClient(null);

        client.onJsAlert(null, "https://page.test", "Saved", alert);
        client.onJsConfirm(null, "https://page.test", "Delete?", confirm);

        assertTrue(acknowledged[0]);
        // The confirm's listener records nothing, so Robolectric's shadow is asked whether it was
        // cancelled.
        assertTrue(shadowOf(confirm).wasCancelled());
    }
}
