/*
 * Calls ActionReceiver.onReceive directly with hand-built intents and reads the service start
 * recorded on the application's shadow. Only an intent with the receiver's own action starts
 * SyncService; a boot broadcast or an intent without an action starts nothing.
 */
package fennofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.SyncService;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepAliveBroadcastStartsTheSyncService() {
        // The receiver's action is hidden (""), so only a broadcast with that empty action starts the sync.
        new ActionReceiver().onReceive(app, new Intent(""));
        // Comparing the component's class name checks which service the started intent targets,
        // not just that one was started.
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void otherActionsStartNothing() {
        new ActionReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // An intent with no action at all must be ignored as well.
        new ActionReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
