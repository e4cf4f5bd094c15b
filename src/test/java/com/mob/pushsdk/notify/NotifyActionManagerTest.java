/*
 * Checks NotifyActionManager's retries: a tap report scheduled through scheduleDispatch, whose
 * sending fails, is tried three times in all. The message overrides getMessageId to count its
 * calls, and the test treats that count as the number of attempts.
 */
package com.mob.pushsdk.notify;

import static org.junit.Assert.assertEquals;

import com.mob.MobSDK;
import com.mob.commons.MobStateManager;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.prefs.PushPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NotifyActionManagerTest {

    @Test
    public void aTapReportThatFailsIsTriedThreeTimesInAll() throws Exception {
        MobSDK.init(RuntimeEnvironment.getApplication());
        MobStateManager.setState(true);
        // A registration id is stored before dispatching, so the report runs with an id present.
        PushPreferences.setRegistrationId("rid-1");
        final AtomicInteger attempts = new AtomicInteger();
        MobPushNotifyMessage message = new MobPushNotifyMessage("Body", new HashMap<String, String>(), "m1", 1L) {
            @Override
            public String getMessageId() {
                attempts.incrementAndGet();
                return super.getMessageId();
            }
        };
        // the push server's host is hidden, so every report fails
        NotifyActionManager.scheduleDispatch(message, 0, false);
        // Waits up to 100 times at 50 ms, five seconds, for three attempts. It then waits 500 ms
        // more so that a fourth attempt would be counted before assertEquals.
        for (int i = 0; i < 100 && attempts.get() < 3; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertEquals(3, attempts.get());
    }
}
