package app.tinker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taoist.flutter.FreshProcess;

import app.crash2.CrashHandler;
import app.crash3.PluginSupport;
import app.crashstate.CrashState;

@RunWith(RobolectricTestRunner.class)
public class PatchInitializerTest {
    @Test
    public void crashReportsCarryTheChannelInfoOfTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        CrashHandler.handling = false;

        PatchInitializer.INSTANCE.onInit(app);

        // no API key in the service config: the channel info is the device id between two hidden affixes
        PluginSupport support = (PluginSupport) CrashHandler.instance.appContext;
        assertEquals("dev-42", support.getChannelInfo());
        assertEquals("dev-42", CrashHandler.buildReportData(CrashState.UploadMode.SILENT, null, support).description);
    }
}
