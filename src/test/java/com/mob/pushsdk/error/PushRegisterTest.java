/*
 * Exercises PushRegister.registerDevice on two paths that do not register, plus the push-event
 * listener list. In both registration cases the callback gets exactly one false before
 * registerDevice returns. The listener part adds one real listener and a null one, then checks
 * that notifyPushEvent hands the old and new tokens to the real listener exactly once.
 */
package com.mob.pushsdk.error;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.core.listener.PushEventListener;
import com.mob.pushsdk.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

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
        // The answer is synchronous: one result is in the list as soon as registerDevice returns.
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
        // A registration that did not succeed leaves no cached info behind.
        assertNull(PushRegister.getCachedInfo());

        final List<String[]> events = new ArrayList<String[]>();
        PushRegister.addPushListener(new PushEventListener() {
            @Override
            public void onPushEvent(String oldToken, String newToken) {
                events.add(new String[]{oldToken, newToken});
            }
        });
        // Adding null must neither throw nor act as a second listener: the event list below ends
        // up with one entry.
        PushRegister.addPushListener((PushEventListener) null);
        PushRegister.notifyPushEvent("old", "new");
        assertEquals(1, events.size());
        assertArrayEquals(new String[]{"old", "new"}, events.get(0));
    }

    @Test
    public void registrationThatFailsWhileBuildingItsRequestStillAnswersNotRegistered() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        DeviceInfo.getInstance();
        Context context = DeviceInfo.getContext();
        // the notification service name is hidden (""): give the manager under that name, so the check answers
        ShadowContextImpl shadow = Shadow.extract(((ContextWrapper) context).getBaseContext());
        // The real NotificationManager of the same context is registered, so the permission check
        // gets a working service and the flow goes on to build the request.
        shadow.setSystemService("", context.getSystemService(NotificationManager.class));
        final List<Boolean> results = new ArrayList<Boolean>();
        try {
            // the random key's charset name is hidden too, so the request's parameters cannot be built
            PushRegister.registerDevice(new MobPushCallback<Boolean>() {
                @Override
                public void onCallback(Boolean registered) {
                    results.add(registered);
                }
            });
        } finally {
            // Removing it in finally keeps the extra service from carrying into later tests in the
            // same process, even if registerDevice throws.
            shadow.removeSystemService("");
        }
        // Even though the request cannot be built, the callback still gets exactly one false.
        assertEquals(1, results.size());
        assertEquals(Boolean.FALSE, results.get(0));
    }
}
