package defPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import messaging.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;

    @Test
    public void launcherSetsUpItsChannelsAndTheEventStream() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();

        // The event channel (named by a hidden string) is the last handler set on its name: Dart listens, then gets events.
        dart.send("", codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        assertNotNull(MainActivity.getListener());
        MainActivity.getListener().success("event");
        List<ByteBuffer> sent = dart.getSentToDart("");
        assertEquals("event", codec.decodeEnvelope(sent.get(sent.size() - 1)));

        // ClientHolder's channel carries MainActivity's calls to Dart; its hidden keys all read "", so the last value stays.
        MainActivity.dispatchEvent("message", "passport");
        sent = dart.getSentToDart("");
        MethodCall call = codec.decodeMethodCall(sent.get(sent.size() - 1));
        assertEquals(Collections.singletonMap("", "passport"), call.arguments);

        dart.send("", codec.encodeMethodCall(new MethodCall("cancel", null)), reply -> { });
        assertNull(MainActivity.getListener());
    }
}
