package com.mob.pushsdk.error;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.core.listener.PushEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {

    @Test
    public void registrationWithoutTheServerAnswerReportsFailureAndListenersHearNewIds() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        final List<Boolean> results = new ArrayList<Boolean>();
        // the notification-permission check reads a hidden system service, so the device is not registered
        PushRegister.registerDevice(new MobPushCallback<Boolean>() {
            @Override
            public void onCallback(Boolean registered) {
                results.add(registered);
            }
        });
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
        assertNull(PushRegister.getCachedInfo());

        final List<String[]> events = new ArrayList<String[]>();
        PushRegister.addPushListener(new PushEventListener() {
            @Override
            public void onPushEvent(String oldToken, String newToken) {
                events.add(new String[]{oldToken, newToken});
            }
        });
        PushRegister.addPushListener((PushEventListener) null);
        PushRegister.notifyPushEvent("old", "new");
        assertEquals(1, events.size());
        assertArrayEquals(new String[]{"old", "new"}, events.get(0));
    }
}
