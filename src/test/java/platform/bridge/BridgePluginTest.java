/*
 * Adds BridgePlugin to a bare FlutterEngine and sends the message Dart would send: a one-element
 * list holding the GRANTED attribution id as a long. The test then checks that the reply decodes
 * to [true] and that AttributionOnceRunner has run.
 */
package platform.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.privacy.AttributionData;
import app.privacy.AttributionOnceRunner;
import io.flutter.embedding.engine.FlutterEngine;

@RunWith(RobolectricTestRunner.class)
public class BridgePluginTest {
    @Test
    public void attributionFromDartCompletesTheAppsAttributionOnce() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new BridgePlugin());
        AtomicReference<Object> answer = new AtomicReference<>();
        // executed is false before the send, so the true read afterwards comes from handling this
        // message.
        assertFalse(AttributionOnceRunner.executed.get());
        // All five channels are named by a hidden string, so stopById, set last, answers.
        engine.getDartExecutor().send("",
                ChannelSetup.createMessageCodec().encodeMessage(Collections.singletonList((long) AttributionData.GRANTED.getId())),
                reply -> answer.set(ChannelSetup.createMessageCodec().decodeMessage(reply)));
        // The reply arrives through the send callback and is decoded with the same message codec
        // as the request; the single-element list holding true is the answer.
        assertEquals(Collections.singletonList(true), answer.get());
        assertTrue(AttributionOnceRunner.executed.get());
    }
}
