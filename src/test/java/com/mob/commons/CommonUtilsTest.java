package com.mob.commons;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reflective context look-up; the test runs on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test(timeout = 3000)
    public void lookupOnTheMainThreadDoesNotWaitForTheMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CommonUtils.getAppContext());
        // nothing is left for the main thread that the look-up would have waited on
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
