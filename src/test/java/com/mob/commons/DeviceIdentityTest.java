/*
 * Checks that the device fingerprint is created once and read back after both the DeviceIdentity
 * and SecureConfigStore singletons are dropped. It also checks that no OEM id service yields no id
 * map, and that the device info collector records its report time. setUp restarts the SDK and
 * drops the DeviceIdentity singleton, so each test begins with no cached instance.
 */
package com.mob.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mob.commons.cache.DeviceInfoUploader;
import com.mob.commons.identity.IdentityInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device fingerprint, the OEM id clients and the periodic collectors. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    @Before
    public void setUp() throws Exception {
        MobTestSupport.start(RuntimeEnvironment.getApplication());
        MobTestSupport.set(DeviceIdentity.class, "instance", null);
    }

    @Test
    public void fingerprintIsCreatedOnceAndKeptAcrossRestarts() throws Exception {
        assertTrue(DeviceIdentity.getInstance().hasNoCachedId());
        String id = DeviceIdentity.getInstance().getOrCreateId();
        assertNotNull(id);
        assertFalse(id.isEmpty());
        assertFalse(DeviceIdentity.getInstance().hasNoCachedId());

        // Dropping both singletons mimics a process restart, so the id must come back from stored
        // data rather than from memory.
        MobTestSupport.set(DeviceIdentity.class, "instance", null);
        MobTestSupport.set(SecureConfigStore.class, "instance", null);
        assertEquals(id, DeviceIdentity.getInstance().getOrCreateId());
        assertEquals(id, DeviceIdentity.getInstance().getOrCreateFallbackId());
    }

    @Test
    public void noOemIdServiceGivesNoIdMap() {
        assertNull(IdentityInfoProvider.getInfoMap(RuntimeEnvironment.getApplication()));
        assertFalse(IdentityInfoProvider.isEnabled(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deviceInfoCollectorRunsAndKeepsTheTimeOfItsReport() {
        long before = System.currentTimeMillis();
        // run is called on the test thread, so the stored time is checked without waiting; it must
        // not be older than the time taken just before.
        new DeviceInfoUploader().run();
        assertTrue(SecureConfigStore.getInstance().getLong(SecureConfigStore.keyL, 0L) >= before);
    }
}
