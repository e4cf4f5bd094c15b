package base64plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import messaging.StandardMessageCodec;

@RunWith(RobolectricTestRunner.class)
public class Base64PluginTest {
    private final StandardMessageCodec codec = StandardMessageCodec.INSTANCE;

    @Test
    public void aBadCodeFromDartIsAnsweredWithTheError() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new Base64Plugin());
        List<Object> replies = new ArrayList<>();
        // both channel names are hidden (""): the decode handler, set last, answers
        engine.getDartExecutor().send("", codec.encodeMessage(Collections.singletonList("a")),
                reply -> replies.add(codec.decodeMessage(reply)));
        assertEquals("IllegalArgumentException", ((List<?>) replies.get(0)).get(0));
        assertEquals("aGVsbG8=\n", new Base64Plugin().encode("hello"));
    }
}
