/*
 * Checks, with each test starting from a fresh SDK start, that the device id is made once per
 * process and that the host resolver answers from a nested host, protocol and address map held in
 * SecureConfigStore. The id test reads DeviceIdManager.deviceId directly after getDuid. The
 * resolver test seeds the store before it drops the resolver singleton.
 */
package com.mob.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The device id, and the commons host look-up with its cached failover addresses. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Before
    public void setUp() throws Exception {
        MobTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void duidIsGeneratedOnceForTheProcess() {
        // the id, the new-device flag and the last start's id share the hidden key "": getDuid answers the last
        // start's id, none on a first start
        assertNull(DeviceIdManager.getDuid(new MOBLINK()));
        String duid = DeviceIdManager.deviceId;
        // Forty lowercase hex characters; the id itself is the failure message, so a bad value
        // shows up in the report.
        assertTrue(duid, duid.matches("[0-9a-f]{40}"));
        DeviceIdManager.getDuid(new MOBLINK());
        // A second getDuid in the same process must keep the id, not make a new one.
        assertEquals(duid, DeviceIdManager.deviceId);
        assertTrue(containsTag(DeviceProductRegistry.getProducts(), new MOBLINK().getProductTag()));
    }

    @Test
    public void resolverPrefersCachedAddressAndFallsBackToDefault() throws Exception {
        HashMap<String, ArrayList<String>> byProtocol = new HashMap<String, ArrayList<String>>();
        byProtocol.put("https", new ArrayList<String>(Arrays.asList("10.1.2.3")));
        HashMap<String, HashMap<String, ArrayList<String>>> map = new HashMap<String, HashMap<String, ArrayList<String>>>();
        map.put("api.host", byProtocol);
        SecureConfigStore.getInstance().setNestedMap(map);
        // Cleared after setNestedMap, so the resolver built by the next getInstance reads this
        // seeded map.
        MobTestSupport.set(DomainIpResolver.class, "instance", null);

        DomainIpResolver resolver = DomainIpResolver.getInstance();
        assertEquals("10.1.2.3", resolver.resolveAddress("api.host", "https", "default.host", false));
        assertEquals("default.host", resolver.resolveAddress("api.host", "http", "default.host", false));
        assertEquals("default.host", resolver.resolveAddress("api.host", "", "default.host", false));
        assertNull(resolver.resolveAddress("other.host", "https", null, false));
    }

    private static boolean containsTag(ArrayList<MobProduct> products, String tag) {
        for (MobProduct p : products) {
            if (tag.equals(p.getProductTag())) {
                return true;
            }
        }
        return false;
    }
}
