/*
 * Three Robolectric checks of sharing screens. The contact picker, started with no contacts,
 * removes the saved choice and finishes. The Arabic and Thai section indexers file a name made of
 * one leading mark under '#'. The share activity finishes as soon as setup ends.
 */
package org.n.share.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sectionindex.ArabicIndexer;
import app.sectionindex.ThaiIndexer;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    @Test
    public void contactPickerWithNoContactsClearsTheChoiceAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a saved choice so its removal can be seen; commit writes synchronously, before the
        // activity is built.
        app.getSharedPreferences("sms_contacts", 0).edit().putStringSet("null", java.util.Set.of("old")).commit();
        SmsSelectContactActivity activity = Robolectric.buildActivity(SmsSelectContactActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, which is where it clears the
        // choice and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(app.getSharedPreferences("sms_contacts", 0).getStringSet("null", null));
    }

    @Test
    public void aContactNamedOnlyByALeadingMarkGetsTheOtherSection() {
        Application app = RuntimeEnvironment.getApplication();
        // Each string is a single mark with no letter after it, so neither indexer finds a letter
        // section and both fall back to '#'.
        assertEquals(Character.valueOf('#'), new ArabicIndexer(app).labelFor("\u200F"));
        assertEquals(Character.valueOf('#'), new ThaiIndexer(app).labelFor("\u0E40"));
    }

    @Test
    public void facebookShareClosesAtOnce() {
        FBShareActivity activity = Robolectric.buildActivity(FBShareActivity.class).setup().get();
        // No looper idling is needed here, unlike the contact picker: the activity is already
        // finishing when setup returns.
        assertTrue(activity.isFinishing());
    }
}
