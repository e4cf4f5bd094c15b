/*
 * Exercises PrefsClient's two paths to a named preferences file. Before register is called, writes
 * are refused and reads come from the local file that PrefsHelper opens. After it, writes and
 * reads go through the service, and an observer registered on a name and key through bindRemote
 * hears only changes to that key once the main looper runs. A second test writes a mixed-type map
 * through PrefsStore.putMap and reads each value back with its own typed getter.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefsClientTest {
    @Test
    public void writesGoThroughTheServiceOnceRegisteredAndObserversHearTheirKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is seeded directly, outside PrefsClient, so the unregistered read below has a
        // known value to return.
        PrefsHelper.getPrefs(app, "p").edit().putString("k", "local").commit();
        // Before register the write answers false, and "lost" never reaches the file.
        assertFalse(PrefsClient.putString(app, "p", "k", "lost"));
        PrefsClient.putBundle(app, "p", new Bundle());
        // The file still holds "local", so neither the refused put nor putBundle changed it.
        assertEquals("local", PrefsClient.getString2(app, "p", "k", "none"));

        PrefsClient.register(app);
        assertTrue(PrefsClient.putString(app, "p", "k", "shared"));
        assertEquals("shared", PrefsClient.getString2(app, "p", "k", "none"));
        assertTrue(PrefsClient.putInt(app, "p", "n", 3));
        assertEquals(3, PrefsClient.getInt2(app, "p", "n", 0));
        PrefsClient.remove(app, "p", "k");
        assertEquals("none", PrefsClient.getString2(app, "p", "k", "none"));

        List<String> changed = new ArrayList<>();
        PrefsCallback callback = new PrefsCallback.Stub() {
            @Override public void onPrefChanged(String prefsName, String key) { changed.add(prefsName + "/" + key); }
            @Override public IBinder asBinder() { return this; }
        };
        // The callback is filtered on name "p" and key "k".
        PrefsClient.bindRemote(app).registerObserver("p", "k", callback);
        PrefsClient.putString(app, "p", "k", "v");
        PrefsClient.putString(app, "p", "other", "v");
        // Observer callbacks are posted to the main looper; idling it runs them before the list is
        // checked, and only "p/k" is there because the write to "other" does not match the key.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("p/k"), changed);
    }

    @Test
    public void aPutAllMapKeepsEachValueWithItsType() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> values = new HashMap<>();
        values.put("n", 3);
        values.put("on", true);
        values.put("s", "x");
        PrefsStore.putMap(app, "m", values);

        // Each key is read with the getter for the type it was put with (3 as int, true as
        // boolean, "x" as string), which shows putMap kept each value's type.
        assertEquals(3, PrefsHelper.getPrefs(app, "m").getInt("n", 0));
        assertTrue(PrefsHelper.getPrefs(app, "m").getBoolean("on", false));
        assertEquals("x", PrefsHelper.getPrefs(app, "m").getString("s", null));
    }
}
