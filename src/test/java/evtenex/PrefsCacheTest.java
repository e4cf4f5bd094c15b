package evtenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PrefsCacheTest {

    @Test
    public void countersLastUntilTheAppVersionChanges() {
        PrefsCache cache = PrefsCache.getInstance();
        // the first check stores the running app version
        cache.isEnabled();

        cache.incrementCountA();
        cache.incrementCountA();
        assertEquals(2, cache.getCountA());
        // the counter keys are hidden (""), so all counters are one value
        assertEquals(2, cache.getCountD());

        cache.isReady();
        assertEquals(2, cache.getCountA());

        Prefs.editVersionPrefs().putLong(PrefsCache.KEY_LAST_VERSION, -5L).apply();
        cache.cachedVersion = -5L;
        cache.isActive();
        assertEquals(0, cache.getCountA());
    }
}
