/*
 * Registers the generated plugins on a new FlutterEngine and sends messages straight to a channel
 * through its DartExecutor, decoding replies with StandardMessageCodec. A valid Base64 input comes
 * back decoded in a one-item list. An invalid input comes back as a list whose first element is
 * the exception's simple class name.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import messaging.StandardMessageCodec;

@RunWith(RobolectricTestRunner.class)
public class GeneratedPluginRegistrantTest {
    @Test
    public void messageOnAChannelReachesThePluginsHandler() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
        StandardMessageCodec codec = StandardMessageCodec.INSTANCE;
        // The reply lands in an AtomicReference set by the callback. The assertions read it right
        // after send, so the test relies on the reply arriving before send returns.
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both Base64 channels are named by a hidden string, so the decode handler, set last, answers.
        engine.getDartExecutor().send("", codec.encodeMessage(Collections.singletonList("aGk=")),
                reply -> answer.set(codec.decodeMessage(reply)));
        assertEquals(Collections.singletonList("hi"), answer.get());
        // a code that is not Base64 is answered with the error
        engine.getDartExecutor().send("", codec.encodeMessage(Collections.singletonList("a")),
                reply -> answer.set(codec.decodeMessage(reply)));
        assertEquals("IllegalArgumentException", ((List<?>) answer.get()).get(0));
    }
}
