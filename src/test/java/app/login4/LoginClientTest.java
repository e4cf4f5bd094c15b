/*
 * Tests the login layer beneath the plugin in three parts. LoginSessionFactory maps login types to
 * session classes. LoginClient checks arguments and reports failures through the callback before
 * any request. UpgradeParser turns a login response into an AccountRecord2 or an ApiException, and
 * it also passes server error codes to the SDK's login handler.
 */
package app.login4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.AccountSdk;
import app.api.UpgradeParser;
import app.login2.LoginHandler;
import app.login2.LoginSession;
import callback.ResultCallback;
import login.LoginException;
import sellavio.ApiException;
import zalvator.AccountRecord2;

@RunWith(RobolectricTestRunner.class)
public class LoginClientTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The localhost port-1 base URL keeps any request from leaving the machine.
        AccountSdk.getInstance(app).setBaseUrl("http://127.0.0.1:1/");
    }

    @Test
    public void sessionFactoryMapsEachEnabledLoginTypeToItsSession() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Types 8 and 9 are created from an activity, while type 11 is created from the
        // application context.
        assertTrue(LoginSession.LoginSessionFactory.createSessionForContext(activity, 8) instanceof AccountLoginSession);
        assertTrue(LoginSession.LoginSessionFactory.createSessionForContext(activity, 9) instanceof TimedLoginAction);
        assertTrue(LoginSession.LoginSessionFactory.createSessionForContext(app, 11) instanceof SharedLoginHandler);
        try {
            // Type 6 must throw LoginException, so the factory rejects a type it has no enabled
            // session for instead of returning null.
            LoginSession.LoginSessionFactory.createSessionForContext(activity, 6);
            fail("type 6 (the login screen's account login) is not enabled");
        } catch (LoginException expected) {
        }
    }

    @Test
    public void loginsWithoutTheirIdentifierFailBeforeAnyRequest() {
        List<Integer> codes = new ArrayList<>();
        // Records 0 for a success and the failure code otherwise, so one list shows what each
        // login call reported, in order.
        ResultCallback<AccountRecord2> callback = new ResultCallback<AccountRecord2>() {
            @Override public void onStart() { }
            @Override public void onSuccess(AccountRecord2 result) { codes.add(0); }
            @Override public void onFailure(int code, String message) { codes.add(code); }
            @Override public void onFinish() { }
        };
        LoginClient client = new LoginClient(app);
        // Each call leaves out its identifier, using an empty or null phone, user, device or
        // token. Each must report -4113 before returning, because the list is checked right after
        // the calls without waiting.
        client.loginWithPhone("", "code", callback);
        client.loginWithPassword(null, "secret", callback);
        client.loginWithDevice("", null, callback);
        client.loginWithToken("", 12, callback);
        assertEquals(List.of(-4113, -4113, -4113, -4113), codes);
    }

    @Test
    public void loginResultParserReadsTheAccountOrTheServersErrorUnderTheHiddenKey() throws Exception {
        // code, message, data and every account field are all read under the hidden key ""
        AccountRecord2 record = new UpgradeParser(app, 9).parseResponse(false, "{\"\":{\"\":\"alice\"}}");
        // The same value fills both accountName and syncToken, and status takes the login type 9
        // given to the parser.
        assertEquals("alice", record.accountName);
        assertEquals("alice", record.syncToken);
        assertEquals(9, record.status);

        List<Integer> reported = new ArrayList<>();
        // Installing a handler and calling init lets the test observe the error code the parser
        // reports before it throws.
        AccountSdk.getInstance(app).setLoginHandler(new LoginHandler() {
            @Override public void onDataReady(Context context, int code, String data) { reported.add(code); }
            @Override public void onFinished() { }
        }).init();
        try {
            // A non-zero code of 40004 throws an ApiException with 40004 as both its code and its
            // message, and the handler receives 40004 exactly once.
            new UpgradeParser(app, 9).parseResponse(false, "{\"\":40004}");
            fail("a non-zero code is an error");
        } catch (ApiException e) {
            assertEquals(40004, e.getCode());
            assertEquals("40004", e.getMessage());
        }
        assertEquals(List.of(40004), reported);
        try {
            // Text that is not JSON maps to -4115, which is distinct from any server-sent code.
            new UpgradeParser(app, 9).parseResponse(false, "not json");
            fail("a body that is not JSON is an error");
        } catch (ApiException e) {
            assertEquals(-4115, e.getCode());
        }
    }
}
