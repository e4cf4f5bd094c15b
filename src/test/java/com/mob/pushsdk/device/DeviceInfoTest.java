/*
 * Checks that DeviceInfo.checkAvailable, run on Robolectric's emulated device, answers its
 * callback with false.
 */
package com.mob.pushsdk.device;

import static org.junit.Assert.assertEquals;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void anotherBrandIsAnsweredNotAvailable() {
        MobSDK.init(RuntimeEnvironment.getApplication());
        final List<Boolean> answers = new ArrayList<Boolean>();
        DeviceInfo.getInstance().checkAvailable(new MobPushCallback<Boolean>() {
            @Override
            public void onCallback(Boolean available) {
                answers.add(available);
            }
        });
        // The answer arrives before checkAvailable returns, so exactly one entry is present with
        // no waiting.
        assertEquals(1, answers.size());
        assertEquals(Boolean.FALSE, answers.get(0));
    }
}
