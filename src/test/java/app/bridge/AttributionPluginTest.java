/*
 * Exercises the Flutter bridge by sending a message into the engine's Dart executor as if it came
 * from Dart and collecting the decoded reply. setUp starts a FreshProcess for the application,
 * then builds a new FlutterEngine for each test. One test registers AttributionPlugin and checks
 * both the reply and its side effects. The other installs StatusProvider stubs through
 * ChannelSetup and checks how thrown exceptions are encoded in the reply.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taoist.flutter.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.patch.TinkerLoader;
import app.privacy.LoginEvents;
import io.flutter.embedding.engine.FlutterEngine;
import messaging.StandardMessageCodec;

@RunWith(RobolectricTestRunner.class)
public class AttributionPluginTest {
    private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;
    private Application application;
    private FlutterEngine engine;
    /**
     * Decoded replies in arrival order; a null entry means the engine answered with no bytes.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        FreshProcess.start(application);
        engine = new FlutterEngine(application);
    }

    /**
     * Sends an encoded null on the channel named by the empty string. The reply callback decodes
     * the answer with the same codec, or stores null when the reply is null.
     */
    private void sendFromDart() {
        engine.getDartExecutor().send("", codec.encodeMessage(null),
                reply -> replies.add(reply == null ? null : codec.decodeMessage(reply)));
    }

    @Test
    public void dartNotifiesTheChangeAndTheAgreedCallbacksRunOnce() {
        engine.getPlugins().add(new AttributionPlugin());
        // the four channel names are hidden (""): the last handler set, notifyChanged, answers every message
        sendFromDart();
        // A successful answer arrives wrapped in a one-element list, here [true].
        assertEquals(Collections.singletonList(Collections.singletonList(true)), replies);
        assertTrue(TinkerLoader.isInitialized());
        // No observers remain on the shared login events after the call.
        assertEquals(0, LoginEvents.SHARED.countObservers());

        // After destroy the send still completes its callback, but with a null reply, which is
        // stored as replies[1].
        engine.destroy();
        sendFromDart();
        assertEquals(null, replies.get(1));
    }

    @Test
    public void aFailingAnswerComesBackAsCodeMessageAndDetails() {
        ExceptionSerializer.DetailedException failure = new ExceptionSerializer.DetailedException();
        failure.code = "busy";
        failure.details = 3;
        ChannelSetup.setupChannels(engine.getDartExecutor(), new ExceptionSerializer.StatusProvider() {
            public Boolean isPrivacyAgreed() { return true; }
            public Boolean startTracking() { return true; }
            public Boolean stopTracking() { return true; }
            public Boolean notifyChanged() { throw failure; }
        });
        sendFromDart();
        // A DetailedException is encoded as [code, message, details]. Only code and details were
        // set, so the middle element is null.
        assertEquals(Collections.singletonList(Arrays.asList("busy", null, 3)), replies);

        ChannelSetup.setupChannels(engine.getDartExecutor(), new ExceptionSerializer.StatusProvider() {
            public Boolean isPrivacyAgreed() { return true; }
            public Boolean startTracking() { return true; }
            public Boolean stopTracking() { return true; }
            public Boolean notifyChanged() { throw new IllegalStateException("closed"); }
        });
        sendFromDart();
        List<?> error = (List<?>) replies.get(1);
        // Any other exception is encoded with its toString first and its simple class name second;
        // only these two elements are checked.
        assertEquals("java.lang.IllegalStateException: closed", error.get(0));
        assertEquals("IllegalStateException", error.get(1));
    }
}
