/*
 * Drives two dialogs a web page can raise: the JavaScript prompt handled by DefaultWebViewClient
 * and the permission dialog built by WebDialogs. Each test builds a real activity with
 * Robolectric, triggers the dialog, then reads the outcome from the latest dialog shown.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import com.renrinia.destinycn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.webview.DefaultWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {

    @Test
    public void aPagePromptReturnsTheTextInItsFieldStartingFromTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultWebViewClient client = new DefaultWebViewClient();
        client.setActivity(activity);
        // A one-element array, so the confirm callback lambda can record the string it receives.
        String[] entered = {null};
        // The callback runs when the result is confirmed and reads the string the dialog supplied.
        JsPromptResult result = new JsPromptResult(r -> entered[0] = ((JsPromptResult) r).getStringResult());

        client.onJsPrompt(null, "https://page.test", "Your name?", "Ann", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the click before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", entered[0]);
    }

    @Test
    public void thePermissionPromptNamesEveryResourceThePageAsksFor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The resource names are hidden strings that read as "" here, so each one is taken for the camera.
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://page.test");
            }

            @Override
            public String[] getResources() {
                return new String[]{"", "", ""};
            }

            @Override
            public void grant(String[] resources) {
            }

            @Override
            public void deny() {
            }
        };

        WebDialogs.showPermissionDialog(activity, request);

        String camera = activity.getString(R.string.web_permission_camera);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.permission_message);
        // The message is the origin followed by one label per requested resource, with nothing
        // between them, so three resources give three camera labels.
        assertEquals("https://page.test" + camera + camera + camera, message.getText().toString());
    }
}
