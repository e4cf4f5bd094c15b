/*
 * Checks PluginManager2 on the emulated device, which has no vendor push service. No plugin is
 * picked; availability, enabled state and FCM support all read false; and the tag, alias, stop and
 * intent commands run without throwing. A router that reports ready at every call collects
 * intents, and none reach it.
 */
package com.mob.pushsdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.pushsdk.notify2.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManager2Test {

    @Test
    public void withoutAVendorPushServiceNoChannelIsChosenAndCommandsReachNothing() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        PluginManager2 manager = PluginManager2.getInstance();
        // The later commands all run with no plugin chosen.
        assertNull(manager.getPlugin());
        assertFalse(manager.isPushAvailable());
        assertFalse(manager.isPushEnabled());
        assertFalse(manager.isFcmSupported());

        final List<Intent> routed = new ArrayList<Intent>();
        // Reports ready at every call, so the empty list below does not depend on the router being
        // unready.
        manager.setListener(new IntentRouter() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void route(Context context, Intent intent) {
                routed.add(intent);
            }
        });
        // With no plugin, each of these commands must return without throwing.
        manager.addTags("a");
        manager.setAlias("b");
        manager.stopPush();
        Bundle bundle = new Bundle();
        // The bundle holds one int entry, 1, under the key given.
        bundle.putInt("", 1);
        manager.dispatchIntent(bundle);
        // the vendor-notification intent is made from a hidden class name, so nothing is routed
        assertEquals(0, routed.size());
    }
}
