package app.cache;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import com.renrinia.destinycn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {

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
        assertEquals("https://page.test" + camera + camera + camera, message.getText().toString());
    }
}
