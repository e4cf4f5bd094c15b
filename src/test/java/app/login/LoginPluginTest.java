/*
 * Tests LoginPlugin on a bare FlutterEngine. login() returns a task whose result is a per-call
 * channel name, and listening on that channel runs the login and sends error events and end of
 * stream back. LoginHandler.INSTANCE keeps the session between the get-code and verify-code steps,
 * so setUp clears it first. One test uses MainActivity's engine to reach isLogin, which answers
 * from the stored account.
 */
package app.login;

import static app.login.DartStream.END;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountSdk;
import app.login4.AccountLoginSession;
import defPackage.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import tgg2tg.y2mam_2;
import zalvator.AccountRecord2;

@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
    private static final String PREFIX = "plugins.flutter.io/pandora_account/login/";

    private Application app;
    private FlutterEngine engine;
    private DartExecutor dart;
    private LoginPlugin plugin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AccountSdk.getInstance(app).setBaseUrl("http://127.0.0.1:1/");
        // The singleton outlives each test, so a session left by an earlier test would change the
        // verify-code results.
        LoginHandler.INSTANCE.setLoginService(null);
        engine = new FlutterEngine(app);
        dart = engine.getDartExecutor();
        plugin = new LoginPlugin();
        engine.getPlugins().add(plugin);
    }

    /**
     * Idles the main looper before reading the task, so that work posted there has produced the
     * value s288 returns. For an unknown method that value is null.
     */
    private Object call(String method, Map<String, ?> args) {
        y2mam_2<?> task = plugin.login(method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return task.s288();
    }

    /**
     * Builds a map from alternating key/value arguments, casting each key to String. An odd
     * argument count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void methodsOpenAChannelNamedByActionAndCode() {
        // loginCode 7 gives "quickLogin/7". A non-integer loginCode such as "x" appears as "null"
        // in the channel name.
        assertEquals(PREFIX + "quickLogin/7", call("quickLogin", args("loginCode", 7)));
        assertEquals(PREFIX + "logout/null", call("logout", args("loginCode", "x")));
        assertNull(call("noSuchMethod", args("loginCode", 7)));
    }

    @Test
    public void isLoginFromDartFollowsTheStoredAccount() {
        DartExecutor launcher = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        String channel = "plugins.flutter.io/pandora_account/login";
        // With no stored account isLogin answers false. After one AccountRecord2 is inserted it
        // answers true.
        assertEquals(false, DartStream.call(launcher, channel, "isLogin", null));
        AccountRecord2 record = new AccountRecord2();
        record.accountName = "alice";
        assertTrue(record.insert(app, record));
        assertEquals(true, DartStream.call(launcher, channel, "isLogin", null));
    }

    @Test
    public void loginsThatNeedAnActivityAnswerActivityNullAndEnd() {
        // No activity is attached here, so both quick and WeChat login fail with code -1 and then
        // close their streams.
        String quick = (String) call("quickLogin", args("loginCode", 1));
        String wechat = (String) call("wechatLogin", args("loginCode", 1));
        DartStream.listen(dart, quick, args("quickLoginToken", "t"));
        DartStream.listen(dart, wechat, null);
        assertEquals(List.of("error -1 activity is null", END), DartStream.events(dart, quick));
        assertEquals(List.of("error -1 activity is null", END), DartStream.events(dart, wechat));
    }

    @Test
    public void verifyCodeLoginChecksTheCodeThenTheKeptSession() {
        String channel = (String) call("phoneLoginVerifyCode", args("loginCode", 15));
        // An empty phoneVerifyCode fails with -3 before any session is looked up. A non-empty code
        // then fails with -2 because setUp left no kept session.
        DartStream.listen(dart, channel, args("phoneVerifyCode", ""));
        assertEquals(List.of("error -3 verifyCode is null", END), DartStream.events(dart, channel));

        String second = (String) call("phoneLoginVerifyCode", args("loginCode", 16));
        DartStream.listen(dart, second, args("phoneVerifyCode", "1234"));
        assertEquals(List.of("error -2 loginApi is null", END), DartStream.events(dart, second));
    }

    @Test
    public void getVerifyCodeKeepsATypeEightSessionForTheCodeLogin() {
        // Attaching an activity lets the get-code step create a type-8 session, which LoginHandler
        // keeps for the later verify step.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(() -> activity);
        String channel = (String) call("phoneLoginGetVerifyCode", args("loginCode", 8));
        // the number goes under the hidden key "", which the session reads as user name and password too: its
        // password login stops at the account client's hidden charset before any event reaches Dart
        DartStream.listen(dart, channel, args("", "13800000000"));
        assertTrue(LoginHandler.INSTANCE.getLoginService() instanceof AccountLoginSession);
        assertTrue(DartStream.events(dart, channel).isEmpty());

        // Cancelling the code login's stream drops the kept session.
        String verify = (String) call("phoneLoginVerifyCode", args("loginCode", 8));
        DartStream.listen(dart, verify, args("phoneVerifyCode", ""));
        DartStream.cancel(dart, verify);
        assertNull(LoginHandler.INSTANCE.getLoginService());
    }
}
