/*
 * Covers a Flutter bridge plugin and two helpers. A NativeBridgePlugin added to a FlutterEngine
 * answers a method call on its channel with a null reply. DeviceInfo.signQuery builds a query
 * string that carries a signature. ShareHelper saves an image file to the gallery and shares a
 * file with one target app. Robolectric's native graphics mode lets the image test encode a real
 * PNG.
 */
package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import messaging.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeBridgePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registeredPluginAnswersDartButEveryHiddenMethodIsNotImplemented() {
        FlutterEngine engine = new FlutterEngine(app);
        engine.getPlugins().add(new NativeBridgePlugin());
        // The reference starts non-null, so assertNull shows the reply callback ran and set null;
        // a null reply is how a Flutter method channel reports notImplemented.
        AtomicReference<ByteBuffer> answer = new AtomicReference<>(ByteBuffer.allocate(1));
        // Its channel and every method name are hidden (""): "" hashes to 0, which no case matches.
        engine.getDartExecutor().send("", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("", null)),
                answer::set);
        assertNull(answer.get());
    }

    @Test
    public void theQueryGoesOutWithItsSignatureUnderAHiddenName() {
        // the query's key, the signature's name and the digest's name are hidden (""): the query is "=" and the
        // signature it carries is null
        assertEquals("=&=null", DeviceInfo.instance.signQuery());
    }

    @Test
    public void savingAnImageToTheGalleryNeedsTheFile() throws Exception {
        // The first call names a file that was never written, so it answers false. The mask 4 sets
        // bit 2, so the null third parameter takes its default, and the trailing null is the
        // bridge marker.
        assertFalse(ShareHelper.insertImageToGalleryWithDefault(app, new File(app.getCacheDir(), "none.png").getPath(), null, 4, null));
        File file = new File(app.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap compressed to PNG gives a real, decodable file at the path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(ShareHelper.insertImageToGalleryWithDefault(app, file.getPath(), null, 4, null));
        // The save broadcasts an intent whose data path is the saved file's path; the most recent
        // broadcast is the one checked.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(file.getPath(), sent.get(sent.size() - 1).getData().getPath());
    }

    @Test
    public void sharingToAnAppThatIsNotInstalledSendsNothing() {
        ShareHelper.shareFileToFirstApp(app, new File(app.getCacheDir(), "x.png").getPath());
        // The hidden target package "" is not installed, so the toast shows and no chooser starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
