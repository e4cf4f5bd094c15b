/*
 * Runs the account plugin's equity channel inside a MainActivity Flutter engine, using DartStream
 * to play the Dart side. A method call returns the name of a per-call event channel, listening on
 * that channel starts the work, and the events are read back from what the platform sent. The
 * redeem tests check the error maps and the end of stream for rejected codes. The equity test
 * shows a signed-in check failing before its request is sent, with the failure surfacing as an
 * uncaught exception on the worker thread.
 */
package app.login;

import static app.login.DartStream.END;
import static app.login.DartStream.code;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import account.AccountSdk;
import app.net.ApiException;
import defPackage.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import okhttp3.mockwebserver.MockWebServer;
import zalvator.AccountRecord2;

@RunWith(RobolectricTestRunner.class)
public class AccountPluginTest {
    private DartExecutor dart;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A localhost port-1 base URL keeps any request made by these tests from reaching an
        // outside server.
        AccountSdk.getInstance(app).setBaseUrl("http://127.0.0.1:1/");
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Every call goes to the equity channel. The reply is whatever DartStream decoded, or
     * NOT_IMPLEMENTED when no handler answered.
     */
    private Object call(String method, Map<String, ?> args) {
        return DartStream.call(dart, "plugins.flutter.io/pandora_account/equity", method, args);
    }

    @Test
    public void equityMethodsOpenTheirChannels() {
        // The returned name joins the prefix, the method and the loginCode with slashes, so
        // loginCode 3 gives ".../checkEquity/3".
        assertEquals("plugins.flutter.io/pandora_account/equity/checkEquity/3", call("checkEquity", Map.of("loginCode", 3)));
        assertEquals("plugins.flutter.io/pandora_account/equity/redeemCode/3", call("redeemCode", Map.of("loginCode", 3)));
        // quickLogin is not handled on the equity channel, so the call gets no reply.
        assertEquals(DartStream.NOT_IMPLEMENTED, call("quickLogin", Map.of("loginCode", 3)));
    }

    @Test
    public void anEmptyRedeemCodeFailsWithTheEmptyInputCodeAndEndsTheStream() throws Exception {
        // An empty code yields exactly three events: an error map with protocolCode 103 and
        // errCode 10000, then a map with protocolCode 101, then end of stream.
        List<Object> events = redeem("");
        assertEquals(3, events.size());
        assertEquals(103, code(events.get(0), "protocolCode"));
        assertEquals(10000, code(events.get(0), "errCode"));
        assertEquals(101, code(events.get(1), "protocolCode"));
        assertEquals(END, events.get(2));
    }

    @Test
    public void aRedeemCodeMustMatchTheHiddenPatternWhichOnlyTheEmptyCodeDoes() throws Exception {
        List<Object> events = redeem("ABCD1234");
        assertEquals(103, code(events.get(0), "protocolCode"));
        // A non-empty code such as ABCD1234 is rejected with errCode 10006 rather than 10000, so
        // the empty-input check comes before the pattern check.
        assertEquals(10006, code(events.get(0), "errCode"));
        assertEquals(END, events.get(2));
    }

    /**
     * Collects the events of one redeem run. The work finishes off the main thread, so it polls
     * every 10 ms for up to 200 rounds, about two seconds, until END appears.
     */
    private List<Object> redeem(String redeemCode) throws InterruptedException {
        String channel = (String) call("redeemCode", Map.of("loginCode", 3));
        DartStream.listen(dart, channel, Map.of("", redeemCode));
        List<Object> events = DartStream.events(dart, channel);
        // If END never arrives the loop returns whatever came, so the END assertions fail instead
        // of the test hanging.
        for (int i = 0; i < 200 && !events.contains(END); i++) {
            Thread.sleep(10);
            events = DartStream.events(dart, channel);
        }
        return events;
    }

    @Test
    public void equityCheckOfASignedInAccountStopsAtTheHiddenSignatureHeaderName() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            Application app = RuntimeEnvironment.getApplication();
            AccountSdk.getInstance(app).setBaseUrl(server.url("/equity").toString());
            AccountRecord2 record = new AccountRecord2();
            record.accountName = "alice";
            // A stored account sends checkEquity down the signed-in path, which builds the signed
            // request.
            record.insert(app, record);
            CompletableFuture<Throwable> thrown = new CompletableFuture<>();
            // The fetch fails on its own thread, so a default handler hands the uncaught exception
            // to the future. The previous handler is restored in finally so that later tests keep
            // the usual behaviour.
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.complete(e));
            try {
                String channel = (String) call("checkEquity", Map.of("loginCode", 3));
                DartStream.listen(dart, channel, null);
                // OkHttp refuses the hidden name ("") of the signature header, so nothing is sent and the request
                // fails with -993, which the fetch rethrows on its thread: no code reaches the stream.
                assertEquals(-993, ((ApiException) thrown.get(5, TimeUnit.SECONDS)).getCode());
                // Zero requests at the mock server confirm that the failure happens before
                // anything is sent.
                assertEquals(0, server.getRequestCount());
                assertEquals(List.of(), DartStream.events(dart, channel));
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
        }
    }
}
