/*
 * Tests how SettingsCache turns stored JSON into a ConfigSettings per id. Fields of a primary and
 * a secondary section are read from the stored object, and fields absent from it read as -1.
 * Unparsable JSON, or a reload of an id, gives a fresh settings object with zero fields. An id
 * that was never stored or reloaded gets the shared DEFAULT_SETTINGS instance.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.ConfigSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsCacheTest {

    @Test
    public void sectionsAreReadWithMissingFieldsAsMinusOne() {
        SettingsCache cache = new SettingsCache();
        // the section and field names are hidden (""), so one object under "" fills both sections
        cache.storeSettings(1, "{\"\":{\"\":30}}");
        // One stored object fills three different fields with 30, across both sections.
        ConfigSettings settings = cache.getSettingsFor(1);
        assertEquals(30, settings.primary.timeoutSeconds);
        assertEquals(30, settings.primary.retryCount);
        assertEquals(30, settings.secondary.second);

        // Storing again under id 1 replaces the earlier JSON, so fields now come only from an
        // object with key "other" and read as -1.
        cache.storeSettings(1, "{\"\":{\"other\":30}}");
        assertEquals(-1, cache.getSettingsFor(1).primary.maxAttempts);
        assertEquals(-1, cache.getSettingsFor(1).secondary.first);
    }

    @Test
    public void brokenOrMissingJsonGivesFreshSettingsAndUnknownIdsTheDefaults() {
        SettingsCache cache = new SettingsCache();
        cache.storeSettings(1, "{not json");
        ConfigSettings broken = cache.getSettingsFor(1);
        // A parse failure gives a new instance, not DEFAULT_SETTINGS, and its numeric fields are 0
        // rather than -1.
        assertNotSame(SettingsCache.DEFAULT_SETTINGS, broken);
        assertEquals(0, broken.primary.delayMillis);

        cache.reload(2);
        assertEquals(0, cache.getSettingsFor(2).primary.backoffMillis);
        // Id 3 was never stored or reloaded, so the same shared default object comes back.
        assertSame(SettingsCache.DEFAULT_SETTINGS, cache.getSettingsFor(3));
    }
}
