/*
 * Covers the account screens: login, profile center, content editing, photo cropping, region
 * selection, and email and phone registration. Each test builds an activity and drives its views
 * by ids from ResourceIds or ConnectionManager. It then checks visibility, results, toasts or
 * whether the activity finishes. Where work finishes off the main thread, a test polls the main
 * looper with short sleeps. Two tests expect setup to throw and check the exception.
 */
package org.n.account.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import account.AccountSdk;
import app.ids.ResourceIds;
import com.renrinia.destinycn.R;
import region.RegionItem;
import res.ConnectionManager;
import zalvator.AccountRecord2;
import zalvator.AccountRecords;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test points AccountSdk at loopback port 1, so no request made by a screen reaches a
        // real server.
        AccountSdk.getInstance(app).setBaseUrl("http://127.0.0.1:1/");
    }

    @Test
    public void loginScreenHidesTheProvidersTheAppDoesNotEnableAndShowsItsTips() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Google, Facebook and account login groups are all expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.googleLogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.facebookLogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.accountLoginGroup).getVisibility());
        LinearLayout tips = activity.findViewById(ResourceIds.providerContainerId);
        // One child view per string in the he_login_tips array.
        assertEquals(app.getResources().getStringArray(R.array.he_login_tips).length, tips.getChildCount());
    }

    @Test
    public void profileCenterWithoutAccountLeavesItToTheHostsHandlerAndCloses() {
        ProfileCenterActivity activity = Robolectric.buildActivity(ProfileCenterActivity.class).setup().get();
        // With no cached account, the activity finishes during setup.
        assertTrue(activity.isFinishing());
        // the start's login handler has nothing to do for this code, so no login screen opens
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void profileCenterShowsTheLocalAvatarAndStopsAtTheHiddenCharsetOfTheProfileRequest() throws Exception {
        File image = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountRecord2 record = new AccountRecord2();
        record.accountName = "alice";
        // The PNG path goes in serverUrl, and the avatar is expected to be loaded from it.
        record.serverUrl = image.getPath();
        record.insert(app, record);
        AccountRecords.setCached(record);
        // The controller is created outside the try so the partly created activity can still be
        // read after setup throws.
        ActivityController<ProfileCenterActivity> controller = Robolectric.buildActivity(ProfileCenterActivity.class);
        try {
            controller.setup();
            fail("the profile request's client cannot be built");
        } catch (RuntimeException expected) {
            // Walks to the root cause, since the exception may come wrapped in other
            // RuntimeExceptions.
            Throwable cause = expected;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof java.nio.charset.IllegalCharsetNameException);
        }
        // Polls up to 300 × 10 ms for the avatar to become a BitmapDrawable, because the image is
        // decoded off the main thread.
        ImageView avatar = ProfileCenterActivity.avatarImageOf(controller.get());
        for (int i = 0; i < 300 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editContentSavesTheTypedText() {
        EditContentActivity activity = Robolectric.buildActivity(EditContentActivity.class).setup().get();
        // No % left in the hint means its format arguments were filled in.
        assertFalse(activity.hintView.getText().toString().contains("%"));
        EditText edit = activity.findViewById(ConnectionManager.mainEditId);
        edit.setText("hello");
        // With text present, submit finishes the screen with RESULT_OK.
        activity.findViewById(ConnectionManager.submitButtonId).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editContentWithAPatternKeepsSaveOffForTextThePatternRefuses() {
        // mode, length limit and theme share the hidden extra key, so all are 18; the hidden pattern "" finds any text
        Intent intent = new Intent(app, EditContentActivity.class).putExtra("", 18);
        EditContentActivity activity = Robolectric.buildActivity(EditContentActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(ConnectionManager.mainEditId);
        edit.setText("Paris");
        // The pattern refuses the text, so Save stays disabled, and the IME done action does not
        // finish the screen either.
        assertFalse(activity.findViewById(ConnectionManager.submitButtonId).isEnabled());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cropPhotoShowsTheCropViewAndCancelCloses() {
        // No file exists at this URI; the test only needs the crop view to be created and cancel
        // to close the screen.
        Intent intent = new Intent(app, CropPhotoActivity.class).setData(Uri.parse("file:///nowhere.jpg"));
        CropPhotoActivity activity = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();
        assertNotNull(activity.cropView);
        activity.findViewById(ResourceIds.cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectRegionListsRegionsAndReturnsTheChosenOne() throws Exception {
        SelectRegionActivity activity = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ResourceIds.regionRecyclerView);
        // The adapter is set asynchronously, so the test polls up to 200 × 10 ms before counting
        // items.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row per ISO country code known to the platform.
        assertEquals(Locale.getISOCountries().length, list.getAdapter().getItemCount());
        // The selection is set on the field directly instead of by tapping a row.
        activity.selectedRegion = RegionItem.findById(activity, "FR");
        activity.findViewById(ResourceIds.confirmButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen region is returned as a Parcelable under the "" extra key.
        RegionItem result = shadowOf(activity).getResultIntent().getParcelableExtra("");
        assertEquals("FR", result.code);
    }

    @Test
    public void emailRegisterAsksForBothFieldsAndOffersAReset() {
        EmailRegisterActivity activity = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        // Submitting with both fields empty shows the he_input_empty toast.
        activity.findViewById(ResourceIds.submitButton).performClick();
        assertEquals(app.getString(R.string.he_input_empty), ShadowToast.getTextOfLatestToast());
        // The reset link switches the title to he_reset_title.
        activity.findViewById(ResourceIds.resetLink).performClick();
        assertEquals(app.getString(R.string.he_reset_title), ((TextView) activity.findViewById(ResourceIds.titleText)).getText());
    }

    @Test
    public void phoneRegisterStopsAtTheHiddenTelephonyServiceName() {
        try {
            // Setup is expected to throw NullPointerException; the empty catch is the passing
            // case.
            Robolectric.buildActivity(PhoneRegisterActivity.class).setup();
            fail("getSystemService(hidden name) gives null");
        } catch (NullPointerException expected) {
        }
    }
}
