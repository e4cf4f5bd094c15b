/*
 * Each test starts the SDK, initialises RequestManager and creates a MobACService whose binder
 * Robolectric returns whenever OTHER_APP's service is bound. Calls run on a worker thread while
 * the test thread keeps draining the main looper, where the bind callbacks arrive. The tests show
 * that a call leaves the app only once MobStateManager's state is set to 1 and that an unknown
 * package gets null. They also show that a connection made inside bindService is used without
 * waiting, that the host answers a parcelled CallEnvelope directly, and that ServiceBridge holds a
 * bundle until a receiver is set.
 */
package com.mob.apc.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.mob.MobACService;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;
import com.mob.apc.callback.BundleReceiver;
import com.mob.commons.MobStateManager;
import com.mob.commons.MobTestSupport;
import com.mob.mcl.ipc.IpcManager;
import com.mob.mcl.request.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Another app with the same SDK is simulated by binding its package name to this app's own MobACService; the
 * call goes out through the client (IpcManager, ServiceBridge, RemoteServiceConnection) and in through the host
 * (ServiceHost, RemoteStub, the listener RequestManager registers).
 */
@RunWith(RobolectricTestRunner.class)
public class InterAppServiceTest {
    private static final String OTHER_APP = "com.example.otherapp";
    private Application app;
    /**
     * The binder the host service returns from onBind; tests call it directly or hand it to a
     * custom bindService.
     */
    private IBinder hostBinder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MobTestSupport.start(app);
        RequestManager.init(app, "key", "secret");
        Intent bind = new Intent().setClassName(app, MobACService.class.getName());
        // The service goes through Robolectric's lifecycle, so onCreate has run before onBind is
        // asked for its binder.
        hostBinder = Robolectric.buildService(MobACService.class, bind).create().get().onBind(bind);
        // From here on, any bindService to this component connects with hostBinder, as if the
        // other app were installed.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(OTHER_APP, MobACService.class.getName()), hostBinder);
    }

    /**
     * sendRequest blocks for up to 3000 ms waiting for the reply, so it runs on its own thread
     * while the test thread idles the main looper to deliver the connection and the answer.
     */
    private ApiResult call(final String pkg, final int type) throws Exception {
        final AtomicReference<ApiResult> result = new AtomicReference<ApiResult>();
        Thread caller = new Thread(new Runnable() {
            public void run() {
                result.set(IpcManager.getInstance().sendRequest(type, new Bundle(), pkg, 3000));
            }
        });
        caller.start();
        // Idles the looper, then waits 20 ms on the caller, and repeats until the caller ends.
        // Joining without idling would leave the bind callback undelivered and stall the call
        // until its timeout.
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(20);
        }
        return result.get();
    }

    @Test
    public void availabilityCallIsAnsweredByTheOtherAppsHost() throws Exception {
        // Without this state the call stays in the app, as
        // noCallLeavesTheAppBeforeThePolicyIsGranted shows.
        MobStateManager.getStateRef().set(1);
        ApiResult reply = call(OTHER_APP, 1);
        assertNotNull(reply);
        assertEquals(1, reply.type);
        assertNotNull(reply.bundle);
        // the other side has no connection session, so it cannot relay (the flag's name is hidden, read as "")
        assertFalse(reply.bundle.getBoolean("", true));
    }

    @Test
    public void hostAnswersAParcelledCallEnvelope() throws Exception {
        ApiResult request = new ApiResult();
        request.type = 1;
        // Calls the host binder through the proxy, bypassing IpcManager and the bind, so the
        // envelope's parcelling is checked on its own.
        CallEnvelope reply = new RemoteStub.RemoteProxy(hostBinder).dispatch(new CallEnvelope(request, "", 1000));
        assertNotNull(reply.result);
        assertEquals(1, reply.result.type);
    }

    @Test
    public void noCallLeavesTheAppBeforeThePolicyIsGranted() throws Exception {
        assertNull(call(OTHER_APP, 1));
    }

    @Test
    public void serviceConnectingWithinBindServiceIsNotWaitedFor() throws Exception {
        MobStateManager.getStateRef().set(1);
        call(OTHER_APP, 1); // the first call also pays for the host's start
        // The wrapper's bindService reports the connection before it returns, so the call must not
        // wait for a later connection callback.
        ApcCore.init(new ContextWrapper(app) {
            public Context getApplicationContext() {
                // Returning itself means code that asks for the application context still gets
                // this wrapper and its overridden bindService.
                return this;
            }

            public boolean bindService(Intent service, ServiceConnection conn, int flags) {
                conn.onServiceConnected(service.getComponent(), hostBinder);
                return true;
            }
        });
        try {
            long start = System.currentTimeMillis();
            ApiResult reply = call("com.example.quickapp", 1);
            assertNotNull(reply);
            // Under 2000 ms, below the 3000 ms request timeout, shows the call did not wait for a
            // connection that had already happened.
            assertTrue(System.currentTimeMillis() - start < 2000);
        } finally {
            // Restores the real application so later tests bind through it again.
            ApcCore.init(app);
        }
    }

    @Test
    public void unknownPackageIsNotReached() throws Exception {
        MobStateManager.getStateRef().set(1);
        // No binder is registered for this package, so the bind finds no service and the call
        // answers null.
        assertNull(call("com.example.absent", 1));
    }

    @Test
    public void aReceiverSetWhileABundleWaitsGetsItAndTheBundlesAfterIt() {
        final List<String> received = new ArrayList<String>();
        Bundle first = new Bundle();
        first.putString("name", "first");
        // This bundle arrives before any receiver is set and is held until one is.
        ServiceBridge.getInstance().dispatchBundle(first);
        ServiceBridge.getInstance().setReceiver(new BundleReceiver() {
            public void onReceive(Bundle bundle) {
                received.add(bundle.getString("name"));
            }
        });
        Bundle second = new Bundle();
        second.putString("name", "second");
        ServiceBridge.getInstance().dispatchBundle(second);
        assertEquals(Arrays.asList("first", "second"), received);
        // ServiceBridge is a process-wide instance, so the receiver is cleared to keep it from
        // collecting bundles in later tests.
        ServiceBridge.getInstance().setReceiver(null);
    }
}
