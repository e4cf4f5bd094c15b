/*
 * Exercises the cloud-config method channel of the Flutter engine that MainActivity builds. The
 * remote-config reporter in TrackerHolder is replaced by reflection with one backed by an
 * in-memory map. Each call goes through DartStream.call on the channel name and returns the
 * decoded answer. The map feeds getValue and lookup, and the ResultCallback the reporter captures
 * lets a test push attribute updates as the SDK would. setUp installs the reporter after the
 * engine exists, and tearDown resets the static field to null so later tests don't read this map.
 */
package pandora.cloud;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.AppFacade;
import app.login.DartStream;
import app.tracking2.TrackerHolder;
import defPackage.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import messaging.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class CloudPluginTest {
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    /**
     * Plain config keys for getValue, and fileName + "/" + key for values read through lookup.
     */
    private final Map<String, String> remote = new HashMap<>();
    /**
     * Captured when the plugin registers for attribute updates; the tests invoke it to play an
     * update arriving from the SDK.
     */
    private AppFacade.ResultCallback attributeListener;
    private FlutterEngine engine;

    // plays the remote-config SDK that the app facade reads
    private final TrackerHolder.Reporter reporter = new TrackerHolder.Reporter() {
        public String getValue(String key, String fallback) {
            // Uses containsKey, so a key absent from the map yields the caller's fallback, which
            // is how the absent-key case gets "none".
            return remote.containsKey(key) ? remote.get(key) : fallback;
        }

        public void lookupWithCallback(AppFacade.ResultCallback callback, String... keys) {
            attributeListener = callback;
        }

        // Does nothing: no test here depends on tracking.
        public void track(AppFacade.StringCallback callback, String... keys) {
        }

        public String lookup(String fileName, String key, String fallback) {
            return remote.containsKey(fileName + "/" + key) ? remote.get(fileName + "/" + key) : fallback;
        }
    };

    /**
     * Writes the private static field reporter; passing null as the target works only because the
     * field is static.
     */
    private static void setReporter(TrackerHolder.Reporter value) throws Exception {
        Field field = TrackerHolder.class.getDeclaredField("reporter");
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        setReporter(reporter);
    }

    @After
    public void tearDown() throws Exception {
        setReporter(null);
    }

    private Object call(String method, Map<String, Object> arguments) {
        // Returns the decoded reply, or DartStream.NOT_IMPLEMENTED when the handler does not
        // answer the method.
        return DartStream.call(engine.getDartExecutor(), "plugins.flutter.io/pandora_core/cloud", method, arguments);
    }

    /**
     * Pairs alternate key and value, e.g. args("key", "timeout", "defValue", 3) gives
     * {key=timeout, defValue=3}; an odd count reads past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void getCloudAnswersInTheTypeOfTheDefault() {
        remote.put("timeout", "12");
        remote.put("ratio", "0.25");
        remote.put("host", "example.test");
        remote.put("bad", "twelve");
        // The answer takes the type of defValue: the same "12" comes back as Integer 12 for an int
        // default and as Long 12L for a long one.
        assertEquals(12, call("getCloud", args("key", "timeout", "defValue", 3)));
        assertEquals(12L, call("getCloud", args("key", "timeout", "defValue", 3L)));
        assertEquals(0.25, call("getCloud", args("key", "ratio", "defValue", 1.0)));
        assertEquals("example.test", call("getCloud", args("key", "host", "defValue", "none")));
        // "twelve" does not parse as a number, so the default 3 is returned rather than an error.
        assertEquals(3, call("getCloud", args("key", "bad", "defValue", 3)));
        assertEquals("none", call("getCloud", args("key", "absent", "defValue", "none")));
        // no key, no default or a default of another type: no answer, as for an unknown method
        assertEquals(DartStream.NOT_IMPLEMENTED, call("getCloud", args("defValue", 3)));
        assertEquals(DartStream.NOT_IMPLEMENTED, call("getCloud", args("key", "timeout")));
        assertEquals(DartStream.NOT_IMPLEMENTED, call("getCloud", args("key", "timeout", "defValue", true)));
        assertEquals(DartStream.NOT_IMPLEMENTED, call("getCloud", null));
        assertEquals(DartStream.NOT_IMPLEMENTED, call("unknown", args()));
        // getPropCloud reads the named file
        remote.put("ads.properties/limit", "40");
        assertEquals(40, call("getPropCloud", args("fileName", "ads.properties", "key", "limit", "defValue", 5)));
    }

    @Test
    public void attributeUpdatesStreamToDartWhileItListens() {
        // The answer is the name of a new stream channel, made of the cloud channel name, the
        // method name and the registerCode.
        String channel = (String) call("registerAttributeUpdateListener", args("registerCode", 7));
        assertEquals("plugins.flutter.io/pandora_core/cloud/registerAttributeUpdateListener/7", channel);
        // Dart's listen call opens the stream; only after it is an update forwarded to Dart.
        engine.getDartExecutor().send(channel, codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        attributeListener.onResult("timeout", Collections.singletonMap("timeout", "30"));
        List<ByteBuffer> sent = engine.getDartExecutor().getSentToDart(channel);
        // The first message on the stream carries the updated map unchanged, decoded here as a
        // success envelope.
        assertEquals(Collections.singletonMap("timeout", "30"), codec.decodeEnvelope(sent.get(0)));

        engine.getDartExecutor().send(channel, codec.encodeMethodCall(new MethodCall("cancel", null)), reply -> { });
        // After cancel, this second update adds nothing, so the channel still holds the one
        // message from before.
        attributeListener.onResult("timeout", Collections.singletonMap("timeout", "60"));
        assertEquals(1, engine.getDartExecutor().getSentToDart(channel).size());
        // A registerCode sent as the string "7" rather than a number leaves the code part of the
        // channel name as null.
        assertEquals("plugins.flutter.io/pandora_core/cloud/registerFileUpdateListener/null",
                call("registerFileUpdateListener", args("registerCode", "7")));
    }
}
