/*
 * Checks that PushEventLogger.logReceiveMessage records one analytics event whose Bundle carries
 * the receive action and the two strings it was given.
 */
package push.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import analytics.AnalyticsClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushEventLoggerTest {

    @Test
    public void receivedMessageIsLoggedAsPushEvent() {
        // The first argument is logged as trigger_s and the second as container_s, as the checks
        // below show.
        PushEventLogger.logReceiveMessage("vendor", "payload");

        List<Pair<Integer, Bundle>> logged = AnalyticsClient.getInstance().getLogged();
        // Takes the last event logged, since the client's list is not cleared before this call.
        Pair<Integer, Bundle> event = logged.get(logged.size() - 1);
        // Pair holds a boxed Integer, so the id is compared as Integer.valueOf rather than as an
        // int.
        assertEquals(Integer.valueOf(67244405), event.first);
        assertEquals("sdk_receive_msg", event.second.getString("action_s"));
        assertEquals("vendor", event.second.getString("trigger_s"));
        assertEquals("payload", event.second.getString("container_s"));
    }
}
