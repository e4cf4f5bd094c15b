/*
 * Starts PushManager and opens an activity whose intent carries the push id p1. It then hands
 * PushIntentDispatcher a second intent with the same id and checks that the dispatcher's pushed-id
 * set holds p1 exactly once.
 */
package com.mob.pushsdk.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mob.MobSDK;
import com.mob.commons.MobStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushIntentDispatcherTest {

    @Test
    public void anActivityOpenedFromAPushAttributesItsPushIdOnce() throws Exception {
        MobSDK.init(RuntimeEnvironment.getApplication());
        MobStateManager.setState(true);
        new PushManager().start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("", "p1");
        // Creating the activity with the extra is the first sighting of p1; handleIntent below is
        // the second, and it must not add a duplicate.
        Robolectric.buildActivity(Activity.class, intent).create();
        PushIntentDispatcher.getInstance().handleIntent(new Intent().putExtra("", "p1"));
        // Polls up to 50 times at 50 ms for the id to appear, then waits 200 ms more so a late
        // duplicate would have time to land before the size check.
        for (int i = 0; i < 50 && PushIntentDispatcher.getPushedIds(PushIntentDispatcher.getInstance()).isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertTrue(PushIntentDispatcher.getPushedIds(PushIntentDispatcher.getInstance()).contains("p1"));
        assertEquals(1, PushIntentDispatcher.getPushedIds(PushIntentDispatcher.getInstance()).size());
    }
}
