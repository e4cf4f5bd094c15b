package com.mob.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Event reports, from the SDK start that the push init runs, once the privacy policy is granted. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    @Test
    public void grantedStartStopsAtTheHiddenReportKeyAndUploadsNothing() throws Throwable {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            StringLookup.lookupTable.put("", server.url("/").toString());
            MobTestSupport.start(RuntimeEnvironment.getApplication());
            final AtomicBoolean initialized = (AtomicBoolean) MobTestSupport.get(MobStateManager.class, "initialized");
            initialized.set(false);
            ReportManager.obtainRequest(1).append("{\"\":1}");

            MobSDK.submitPolicyGrantResult(true);
            MobTestSupport.waitFor(initialized::get);
            // the report manager's RSA key is hidden (""), so it cannot be made: the start stops there, the config
            // fetch that would upload the queued record never runs, and no report reaches the server
            try {
                ReportManager.getInstance();
                fail("the hidden report key must stop the report manager");
            } catch (NumberFormatException expected) {
            }
            RecordedRequest request;
            while ((request = server.takeRequest(1, TimeUnit.SECONDS)) != null) {
                assertEquals("GET", request.getMethod());
            }
        } finally {
            StringLookup.lookupTable.remove("");
            server.shutdown();
        }
    }
}
