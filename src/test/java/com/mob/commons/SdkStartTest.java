/*
 * Checks the privacy-policy state kept by the SDK (none submitted, granted, revoked, and read back
 * after a restart) plus the status request sent to the commons host. Each test starts from a fresh
 * SDK start. A submitted result changes the in-memory state at once, while its write to
 * SecureConfigStore lands later. For that reason the tests poll storage with
 * MobTestSupport.waitFor.
 */
package com.mob.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.mob.MobSDK;
import com.mob.commons.authorize.DeviceAuthorizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The SDK start reads its config from the manifest and keeps the privacy-policy state the app submits. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MobTestSupport.start(app);
    }

    @Test
    public void withoutGrantTheSdkIsBlocked() {
        // With nothing submitted the state is 0, and the SDK counts as both not allowed and
        // blocked.
        assertEquals(0, CommonHelper.getPolicyState());
        assertFalse(CommonHelper.isAllowed());
        assertTrue(CommonHelper.isBlocked());
        assertFalse(DeviceAuthorizer.isClear());
    }

    @Test
    public void grantIsAppliedAndStoredThenRevoked() throws Exception {
        MobSDK.submitPolicyGrantResult(true);
        assertEquals(1, CommonHelper.getPolicyState());
        assertTrue(CommonHelper.isAllowed());
        assertTrue(DeviceAuthorizer.isClear());
        MobTestSupport.waitFor(() -> SecureConfigStore.getInstance().getInt(SecureConfigStore.stateKey, -1) == 1);
        assertEquals(1, MobStateManager.readStateFromStorage());

        // Revoking gives -1 in memory but stores 0, so the two checks expect different values.
        MobSDK.submitPolicyGrantResult(false);
        assertEquals(-1, CommonHelper.getPolicyState());
        assertTrue(CommonHelper.isBlocked());
        MobTestSupport.waitFor(() -> SecureConfigStore.getInstance().getInt(SecureConfigStore.stateKey, -1) == 0);
    }

    @Test
    public void statusIsSentToTheCommonsHost() throws Throwable {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // The mock server's /status URL goes into the lookup table and is taken out in
            // finally, so later tests never reach a shut-down server.
            StringLookup.lookupTable.put("", server.url("/status").toString());
            // the reply's code field and its expected value are hidden (""), so the server answers under that name
            server.enqueue(new MockResponse().setBody("{\"\":\"\"}"));
            MobStateManager.sendStatus(true, "wifi");
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("GET", request.getMethod());
            assertEquals("/status", request.getRequestUrl().encodedPath());

            // A reply of 500 makes sendStatus throw, with 500 in its message.
            server.enqueue(new MockResponse().setBody("{\"\":\"500\"}"));
            try {
                MobStateManager.sendStatus(true, "wifi");
                fail("a refused status must throw");
            } catch (Throwable expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("500"));
            }
        } finally {
            StringLookup.lookupTable.remove("");
            server.shutdown();
        }
    }

    @Test
    public void storedStateIsReadBackAfterRestart() throws Exception {
        // State 1 is stored, the in-memory reference is reset to -1 and the store singleton is
        // dropped, so getState has to read the value back from the cache file.
        SecureConfigStore.getInstance().putInt(SecureConfigStore.stateKey, 1);
        MobStateManager.getStateRef().set(-1);
        MobTestSupport.set(SecureConfigStore.class, "instance", null);

        assertTrue(SecureConfigStore.hasCacheFile());
        assertEquals(1, MobStateManager.getState());
        assertEquals(1, CommonHelper.getPolicyState());
    }
}
