/*
 * Checks that a message dispatched by SessionManager reaches the BusinessMessageListener
 * registered for its type. It also checks that the session id stays fixed until updateUserInfo
 * replaces it and tells the id change listeners the old and new ids. The listener only records
 * each call's type, id and data for the assertions.
 */
package com.mob.mcl.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mob.commons.MobTestSupport;
import com.mob.mcl.BusinessMessageListener;
import com.mob.mcl.request.RequestManager;
import com.mob.tools.utils.HashonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Business messages the server pushes reach the listener registered for their type; the session id. */
@RunWith(RobolectricTestRunner.class)
public class ServerMessageTest {
    private final List<Object[]> received = new ArrayList<Object[]>();
    private final BusinessMessageListener listener = new BusinessMessageListener() {
        public void messageReceived(int type, String id, String data) {
            received.add(new Object[]{type, id, data});
        }
    };

    @Before
    public void setUp() throws Exception {
        MobTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void messageReachesTheListenerOfItsType() {
        RequestManager.addBusinessListener(101, listener);
        SessionManager.getInstance().dispatchMessage(42L, "msg-1", 101, 0, "{\"title\":\"hello\"}");
        // Delivery is expected once the main looper has run its queued work, so idle comes before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(101, received.get(0)[0]);
        assertEquals("msg-1", received.get(0)[1]);
        // The data arrives as the JSON text passed in and is parsed back to check its title.
        HashMap<String, Object> data = HashonHelper.fromJson((String) received.get(0)[2]);
        assertEquals("hello", data.get("title"));
        // Replaces the listener for type 101 with null, so later tests do not feed this one.
        RequestManager.addBusinessListener(101, null);
    }

    @Test
    public void sessionIdIsCreatedOnceAndReportedWhenReplaced() {
        String first = RequestManager.getSessionId();
        assertFalse(first.isEmpty());
        assertEquals(first, RequestManager.getSessionId());

        final List<String> changes = new ArrayList<String>();
        RequestManager.addIdChangeListener((oldId, newId) -> changes.add(oldId + ">" + newId));
        // updateUserInfo with user-2 makes user-2 the session id, and the change arrives as
        // old>new.
        RequestManager.updateUserInfo("user-2", 1000L, null);
        assertEquals("user-2", RequestManager.getSessionId());
        assertEquals(first + ">user-2", changes.get(0));
    }
}
