/*
 * Checks that handleIntentUri returns false for an intent: link to an uninstalled package when
 * nothing can open its store page either.
 */
package app.cache;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriIntentLauncherTest {

    @Test
    public void anIntentLinkToAMissingAppFailsWhenNoAppCanShowItsStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes Robolectric throw on startActivity for any intent that no
        // activity resolves.
        shadowOf(app).checkActivities(true);

        assertFalse(UriIntentLauncher.handleIntentUri(app, "intent:#Intent;package=com.example.missing;end"));
    }
}
