/*
 * Tests three home-screen widget providers whose content comes from Dart over a method channel.
 * Each test creates a FlutterEngine, binds NetworkRequester to its DartExecutor and installs a
 * Dart-side handler that replies with a one-entry map. It then creates a widget through
 * ShadowAppWidgetManager and idles the main looper so the reply is applied before the widget's
 * view is read. The tests cover the fortune widget's image and text, the today and taboo texts, a
 * taboo layout left unchanged when no handler answers, and no update when the image path is blank.
 */
package defPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinia.destinycn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.strings.NetworkRequester;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import messaging.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    /**
     * Set anew before each test, so each test works with its own engine.
     */
    private Application app;
    private DartExecutor dart;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // setupChannel must run before any widget is created, because the providers reach Dart
        // through NetworkRequester.instance, which is bound here to this test's executor.
        app = RuntimeEnvironment.getApplication();
        dart = new FlutterEngine(app).getDartExecutor();
        NetworkRequester.instance.setupChannel(dart);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Writes a 4×4 PNG to the cache directory under a fixed name, replacing any earlier copy, and
     * returns the absolute path that Dart's reply hands back.
     */
    private String imageFile() throws Exception {
        File file = new File(app.getCacheDir(), "fortune.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void fortuneWidgetShowsWhatDartAnswers() throws Exception {
        String path = imageFile();
        // The request's method and the map's keys are hidden (""), so the image path also fills the date line.
        dart.setDartHandler("", (message, reply) ->
                reply.onReply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(Collections.singletonMap("", path))));
        // createWidget triggers the provider's update. The Dart reply is delivered asynchronously,
        // so the main looper is idled before the view is read.
        int id = widgets.createWidget(FortuneWidgetProvider.class, R.layout.appwidget_device_fortune);
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals(path, ((TextView) view.findViewById(R.id.tvFortuneTime)).getText().toString());
        ImageView image = view.findViewById(R.id.iv_fortune);
        // A BitmapDrawable holding a bitmap shows that the widget decoded the file at the path
        // from the reply.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void todayAndTabooWidgetsFillTheirViews() {
        dart.setDartHandler("", (message, reply) ->
                reply.onReply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(Collections.singletonMap("", "text"))));
        // Both widgets are answered by the same handler, so each of their text views ends up with
        // "text".
        int today = widgets.createWidget(TodayFortuneWidget.class, R.layout.appwidget_device_today_fortune);
        int taboo = widgets.createWidget(TabooWidget.class, R.layout.appwidget_device_taboo);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("text", ((TextView) widgets.getViewFor(today).findViewById(R.id.tv_today_fortune_date)).getText().toString());
        assertEquals("text", ((TextView) widgets.getViewFor(taboo).findViewById(R.id.tv_taboo_avoid)).getText().toString());
    }

    @Test
    public void tabooWidgetKeepsItsLayoutWhenDartHasNoAnswer() {
        // No Dart handler: the call is not implemented, NetworkRequester gives an empty map and nothing is updated.
        int taboo = widgets.createWidget(TabooWidget.class, R.layout.appwidget_device_taboo);
        shadowOf(Looper.getMainLooper()).idle();

        // With no reply, the view keeps the text its layout set, the widget_taboo string resource.
        assertEquals(app.getString(R.string.widget_taboo),
                ((TextView) widgets.getViewFor(taboo).findViewById(R.id.tv_taboo_date)).getText().toString());
    }

    @Test
    public void fortuneWidgetWithoutImagePathIsNotUpdated() {
        // A path of a single space counts as no image, so the fortune widget is left unchanged.
        dart.setDartHandler("", (message, reply) ->
                reply.onReply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(Collections.singletonMap("", " "))));
        int fortune = widgets.createWidget(FortuneWidgetProvider.class, R.layout.appwidget_device_fortune);
        shadowOf(Looper.getMainLooper()).idle();

        // The date line stays empty here, while in the first test a non-blank path filled it; this
        // shows the whole update was skipped.
        assertEquals("", ((TextView) widgets.getViewFor(fortune).findViewById(R.id.tvFortuneTime)).getText().toString());
    }
}
