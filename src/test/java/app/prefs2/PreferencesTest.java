package app.prefs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics2.AppFacade;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void primaryAndSecondaryValuesAreKeptApartAndThrottleTimesAreMeasured() {
        AppFacade.initialize(RuntimeEnvironment.getApplication());
        Preferences.saveLong("k", 5L);
        Preferences.saveBooleanPrimary("b", true);
        assertEquals(5L, Preferences.getLong7("k", 0L));
        assertTrue(Preferences.getBoolean3("b", false));

        assertEquals(-1L, ThrottleTracker.elapsedSince("never"));
        ThrottleTracker.recordTime("now");
        assertTrue(ThrottleTracker.elapsedSince("now") >= 0);
    }
}
