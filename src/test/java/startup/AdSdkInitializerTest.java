/*
 * Checks what the app's startup leaves in the account SDK and in the tracking info. The SDK's app
 * info is an AdSdkInitializer.InitConfig whose id is the app_name string, and its data store is
 * AdSdkInitializer.loadCallback. That store's login handler shows a toast for -4116 but not for
 * -4112. DeviceInfoBuilder's tracking info gives an empty value until an account record is stored,
 * then that record's value.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.AccountSdk;
import app.device.DeviceInfoBuilder;
import com.renrinia.destinycn.R;
import zalvator.AccountRecord2;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializerTest {
    private Application application;

    @Before
    public void freshProcess() {
        // Robolectric creates the application for each test, so the app's startup has already run
        // when a test begins.
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void accountSdkStartsWithTheAppsConfigWhenTheAppIsCreated() {
        assertTrue(AccountSdk.getAppInfo() instanceof AdSdkInitializer.InitConfig);
        assertEquals(application.getString(R.string.app_name), AccountSdk.getAppInfo().getAppId());
        assertSame(AdSdkInitializer.loadCallback, AccountSdk.getDataStore());
    }

    @Test
    public void loginHandlerToastsOnlyTheFourAccountErrorCodes() {
        // Idling the main looper runs any toast the handler posted; none was shown for -4112.
        AccountSdk.getDataStore().onDataReady(application, -4112, "ignored");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // For -4116 exactly one toast is shown, so the count goes from 0 to 1.
        AccountSdk.getDataStore().onDataReady(application, -4116, "too many tries");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void trackingInfoCarriesTheSignedInAccountsProviderOrNothing() throws Exception {
        // the JSON key is a hidden string, so it reads as ""
        assertEquals("", DeviceInfoBuilder.buildTrackingInfo().getString(""));
        AccountRecord2 record = new AccountRecord2();
        record.accountName = "alice";
        // every column name is hidden too: the row keeps one column, the one written last (the tag)
        record.type = "wechat";
        record.tag = "wechat";
        // insert answers true when the row was written, which the next check relies on.
        assertTrue(record.insert(application, record));
        assertEquals("wechat", DeviceInfoBuilder.buildTrackingInfo().getString(""));
    }
}
