package pandora.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.AppFacade;
import app.tracking2.TrackerHolder;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import messaging.StandardMethodCodec;
import tgg2tg.y2mam_2;

@RunWith(RobolectricTestRunner.class)
public class CloudPluginTest {
    private final StandardMethodCodec codec = StandardMethodCodec.INSTANCE;
    private final Map<String, String> remote = new HashMap<>();
    private AppFacade.ResultCallback attributeListener;
    private FlutterEngine engine;
    private CloudPlugin plugin;

    // plays the remote-config SDK that the app facade reads
    private final TrackerHolder.Reporter reporter = new TrackerHolder.Reporter() {
        public String getValue(String key, String fallback) {
            return remote.containsKey(key) ? remote.get(key) : fallback;
        }

        public void lookupWithCallback(AppFacade.ResultCallback callback, String... keys) {
            attributeListener = callback;
        }

        public void track(AppFacade.StringCallback callback, String... keys) {
        }

        public String lookup(String fileName, String key, String fallback) {
            return remote.containsKey(fileName + "/" + key) ? remote.get(fileName + "/" + key) : fallback;
        }
    };

    private static void setReporter(TrackerHolder.Reporter value) throws Exception {
        Field field = TrackerHolder.class.getDeclaredField("reporter");
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        engine = new FlutterEngine(application);
        plugin = new CloudPlugin();
        engine.getPlugins().add(plugin);
        setReporter(reporter);
    }

    @After
    public void tearDown() throws Exception {
        setReporter(null);
    }

    private Object call(String method, Map<String, Object> arguments) {
        y2mam_2<?> task = plugin.handleMethod(method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return task.s288();
    }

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
        assertEquals(12, call("getCloud", args("key", "timeout", "defValue", 3)));
        assertEquals(12L, call("getCloud", args("key", "timeout", "defValue", 3L)));
        assertEquals(0.25, call("getCloud", args("key", "ratio", "defValue", 1.0)));
        assertEquals("example.test", call("getCloud", args("key", "host", "defValue", "none")));
        assertEquals(3, call("getCloud", args("key", "bad", "defValue", 3)));
        assertEquals("none", call("getCloud", args("key", "absent", "defValue", "none")));
        // no key, no default or a default of another type: no answer
        assertNull(call("getCloud", args("defValue", 3)));
        assertNull(call("getCloud", args("key", "timeout")));
        assertNull(call("getCloud", args("key", "timeout", "defValue", true)));
        assertNull(call("getCloud", null));
        assertNull(call("unknown", args()));
    }

    @Test
    public void getPropCloudReadsTheNamedFile() {
        remote.put("ads.properties/limit", "40");
        assertEquals(40, call("getPropCloud", args("fileName", "ads.properties", "key", "limit", "defValue", 5)));
        assertEquals(40L, call("getPropCloud", args("fileName", "ads.properties", "key", "limit", "defValue", 5L)));
        assertEquals(5, call("getPropCloud", args("fileName", "other.properties", "key", "limit", "defValue", 5)));
        assertNull(call("getPropCloud", args("key", "limit", "defValue", 5)));
        assertNull(call("getPropCloud", args("fileName", "ads.properties", "key", "limit", "defValue", 0.5)));
    }

    @Test
    public void attributeUpdatesStreamToDartWhileItListens() {
        String channel = (String) call("registerAttributeUpdateListener", args("registerCode", 7));
        assertEquals("plugins.flutter.io/pandora_core/cloud/registerAttributeUpdateListener/7", channel);
        engine.getDartExecutor().send(channel, codec.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        attributeListener.onResult("timeout", Collections.singletonMap("timeout", "30"));
        List<ByteBuffer> sent = engine.getDartExecutor().getSentToDart(channel);
        assertEquals(Collections.singletonMap("timeout", "30"), codec.decodeEnvelope(sent.get(0)));

        engine.getDartExecutor().send(channel, codec.encodeMethodCall(new MethodCall("cancel", null)), reply -> { });
        attributeListener.onResult("timeout", Collections.singletonMap("timeout", "60"));
        assertEquals(1, engine.getDartExecutor().getSentToDart(channel).size());
        assertEquals("plugins.flutter.io/pandora_core/cloud/registerFileUpdateListener/null",
                call("registerFileUpdateListener", args("registerCode", "7")));
    }
}
