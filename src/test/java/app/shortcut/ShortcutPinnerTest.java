/*
 * Drives ShortcutPinner.createPinShortcut through its Kotlin default-arguments bridge and checks
 * the result against Robolectric's ShortcutManager. With pin support, the call returns true and
 * one pinned shortcut appears with the given id, the title as its label and a launch intent for
 * MainActivity. With support turned off, it returns false and nothing is pinned.
 */
package app.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.renrinia.destinycn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import defPackage.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPinnerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pinsAShortcutToTheLauncherScreen() {
        // In the $default bridge the instance comes first. The mask 32 sets bit 5, so the sixth
        // parameter (index 5, passed as null) takes its default, and the trailing null is the
        // bridge's unused marker.
        assertTrue(ShortcutPinner.createPinShortcut$default(ShortcutPinner.instance, app, "daily", R.mipmap.ic_shortcut_logo,
                "Daily", "short", null, 32, null));
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("daily", pinned.get(0).getId());
        // The title, not the short label argument, is the label.
        assertEquals("Daily", pinned.get(0).getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void launcherWithoutPinSupportPinsNothing() {
        // Pin support is on unless turned off, as the first test shows; switching it off takes the
        // path without support.
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        assertFalse(ShortcutPinner.createPinShortcut$default(ShortcutPinner.instance, app, "daily", R.mipmap.ic_shortcut_logo,
                "Daily", "short", null, 32, null));
        assertTrue(app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }
}
