/*
 * Checks the activation method channel of the engine that MainActivity builds, after
 * FreshProcess.start(application) has run. registerActivationListener answers with an event
 * channel name, and Dart's listen on that channel opens the stream. The first test shows the
 * activation event reaches Dart only when triggerCustomActivate comes after the user's consent.
 * The second checks the answers to an unknown method and to getAttributionType, then destroys the
 * engine and shows that a later listen gets a null reply.
 */
package peldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taoist.flutter.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.login.DartStream;
import defPackage.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import messaging.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class ActivationPluginTest {
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private FlutterEngine engine;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, so the engine and its plugins are created after it.
        FreshProcess.start(application);
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    private Object call(String method) {
        // Every method in these tests takes no arguments, so null is sent as the argument map.
        return DartStream.call(engine.getDartExecutor(), "plugins.flutter.io/pandora_core/activation", method, null);
    }

    @Test
    public void dartHearsTheActivationOnceTheUserHasConsented() {
        String channel = (String) call("registerActivationListener");
        assertEquals("plugins.flutter.io/pandora_core/activation/setActiveListener", channel);
        DartExecutor dart = engine.getDartExecutor();
        // Without this listen nothing would be sent to Dart, and the empty check that follows
        // would pass for that reason alone.
        dart.send(channel, codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });

        // no consent yet: the app's own trigger does not activate; automatic activation was turned off at start
        call("triggerCustomActivate");
        call("triggerUserConsent");
        call("onMainPageActive");
        // Consent and onMainPageActive on their own send no event, and the trigger made before
        // consent sent none.
        assertTrue(dart.getSentToDart(channel).isEmpty());

        // The same trigger, repeated now that consent has been given, sends exactly one event.
        call("triggerCustomActivate");
        List<ByteBuffer> sent = dart.getSentToDart(channel);
        assertEquals(1, sent.size());
        assertEquals(true, codec.decodeEnvelope(sent.get(0)));
    }

    @Test
    public void unknownMethodsAnswerNullAndDetachingStopsTheStreams() {
        assertEquals(DartStream.NOT_IMPLEMENTED, call("unknown"));
        // The answer decodes as an Integer, so it equals the boxed -1.
        assertEquals(-1, call("getAttributionType"));
        String channel = (String) call("registerActivationListener");
        engine.destroy();
        List<Object> replies = new ArrayList<>();
        // After destroy, the listen message gets one reply through the callback, and that reply is
        // null.
        engine.getDartExecutor().send(channel, codec.encodeMethodCall(new MethodCall("listen", null)), replies::add);
        assertEquals(1, replies.size());
        assertNull(replies.get(0));
    }
}
