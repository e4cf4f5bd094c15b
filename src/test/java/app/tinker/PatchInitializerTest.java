/*
 * Checks what goes into a crash report. The channel info that PluginSupport gives back, reached as
 * CrashHandler's application context, equals the device's ANDROID_ID. buildReportData copies that
 * into the report's description, builds the key from the app version and the upload mode, and sets
 * the count to "1".
 */
package app.tinker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crash2.CrashHandler;
import app.crash3.PluginSupport;
import app.crashreport.CrashReportData;
import app.crashstate.CrashState;

@RunWith(RobolectricTestRunner.class)
public class PatchInitializerTest {
    @Test
    public void crashReportsCarryTheChannelInfoOfTheDeviceAndTheAppsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Read from Robolectric's settings provider, so the expected value is whatever id the test
        // device holds.
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        // no API key in the service config: the channel info is the device id between two hidden affixes
        PluginSupport support = (PluginSupport) CrashHandler.instance.appContext;
        assertEquals(deviceId, support.getChannelInfo());
        CrashReportData report = CrashHandler.buildReportData(CrashState.UploadMode.SILENT, null, support);
        assertEquals(deviceId, report.description);
        // The key joins the version with the lowercased mode: version "1.0" and SILENT give
        // "1.0_silent".
        assertEquals("1.0_silent", report.key);
        assertEquals("1", report.count);
    }
}
