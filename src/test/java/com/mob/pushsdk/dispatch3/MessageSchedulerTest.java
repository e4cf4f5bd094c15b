/*
 * Checks MessageScheduler's store of pending local notifications. One message goes in under ids 7
 * and 8; enqueueRemoval(7) must take out only 7, and clearAll must then take out 8. Both removals
 * are awaited by polling, since they may finish after the call returns.
 */
package com.mob.pushsdk.dispatch3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MessageSchedulerTest {

    @Test
    public void aRemovedLocalNotificationLeavesTheStore() throws Exception {
        MobSDK.init(RuntimeEnvironment.getApplication());
        MessageScheduler scheduler = MessageScheduler.getInstance();
        MobPushNotifyMessage message = new MobPushNotifyMessage("Body", new HashMap<String, String>(), "m7", 1L);
        // putPendingOf writes straight into the scheduler's store, so no real notification is
        // scheduled; the same message is stored under two ids.
        MessageScheduler.putPendingOf(scheduler, 7, message);
        assertEquals("m7", scheduler.getPending(7).getMessageId());
        MessageScheduler.putPendingOf(scheduler, 8, message);

        scheduler.enqueueRemoval(7);
        // Polls up to 50 times at 20 ms, about one second, until entry 7 is gone.
        for (int i = 0; i < 50 && scheduler.getPending(7) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(scheduler.getPending(7));
        assertNotNull(scheduler.getPending(8));

        scheduler.clearAll();
        for (int i = 0; i < 50 && scheduler.getPending(8) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(scheduler.getPending(8));
    }
}
