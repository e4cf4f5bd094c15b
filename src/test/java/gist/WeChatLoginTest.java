/*
 * Exercises WeChat sign-in on a device without WeChat. The first test goes through Flutter:
 * LoginPlugin is added to an engine and attached to a bare activity, invokeWechatLogin returns the
 * event channel name and DartStream records what is sent on it. A refused response delivered to
 * WXEntryActivity then produces a failure event and END. The second test drives WeChatLogin
 * directly and checks that a login started again after unregister still receives the broadcast
 * result.
 */
package gist;

import static app.login.DartStream.END;
import static app.login.DartStream.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renrinia.destinycn.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import account.AccountSdk;
import app.login.DartStream;
import app.login.LoginPlugin;
import callback.ResultCallback;
import io.flutter.embedding.engine.FlutterEngine;
import zalvator.ItemRecord;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @Test
    public void withoutWeChatTheRequestGoesNowhereAndARefusedCallbackEndsTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The account base URL is a loopback address on port 1, so no account request made during
        // the test reaches a real server.
        AccountSdk.getInstance(app).setBaseUrl("http://127.0.0.1:1/");
        FlutterEngine engine = new FlutterEngine(app);
        LoginPlugin plugin = new LoginPlugin();
        engine.getPlugins().add(plugin);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda stands in for the activity binding and gives the plugin the bare activity.
        plugin.onAttachedToActivity(() -> activity);
        String channel = LoginPlugin.invokeWechatLogin(plugin, Map.of("loginCode", 9));
        // Listening is set up before the response arrives, so DartStream can record every later
        // event on the channel.
        DartStream.listen(engine.getDartExecutor(), channel, null);
        // The OpenSDK finds no WeChat to send the auth request to, so nothing comes back yet.
        assertTrue(DartStream.events(engine.getDartExecutor(), channel).isEmpty());

        // WeChat's callback activity: a refused sign-in carries no code, which the login reports as failed.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // -4 is the OpenSDK error code for a denied authorization, and a response carrying it has
        // no code.
        resp.errCode = -4;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The failure event is posted, so the main looper is idled before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> events = DartStream.events(engine.getDartExecutor(), channel);
        assertEquals(2, events.size());
        assertEquals(104, code(events.get(0), "loginResultProtocolCode"));
        // The login reports its own -100 as errCode, not the SDK's -4.
        assertEquals(-100, code(events.get(0), "errCode"));
        assertEquals(END, events.get(1));
    }

    @Test
    public void aLoginStartedAgainAfterUnregisterHearsItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback record the failure code.
        int[] failure = new int[1];
        ResultCallback<ItemRecord> callback = new ResultCallback<ItemRecord>() {
            public void onStart() {}
            public void onSuccess(ItemRecord result) {}
            public void onFailure(int code, String message) { failure[0] = code; }
            public void onFinish() {}
        };
        WeChatLogin login = new WeChatLogin(activity);
        // Registering, unregistering and registering again: the result must reach the second
        // registration.
        login.startLoginWithCallback(callback);
        login.unregister();
        login.startLoginWithCallback(callback);
        // WeChat's answer without a code (action and extra names are hidden, "")
        activity.sendBroadcast(new Intent("").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // -100 is the same failure code the Flutter path reports for a response without a code.
        assertEquals(-100, failure[0]);
    }
}
