package app.net3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void networkClassIsNoneBecauseTheServiceNameIsHidden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device has a network under the real service name ...
        assertNotNull(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        // ... but the lookups ask for the hidden name and find no service
        assertFalse(NetworkUtils.hasActiveNetwork(context));
        assertFalse(NetworkUtils.isWifiConnected(context));
        assertEquals(-1, NetworkUtils.getNetworkClass(context));
        assertEquals(0, NetworkUtils.getNetworkClassForAddress(context, InetAddress.getLoopbackAddress()));
    }

    @Test
    public void mobileNetworkTypesMapToTheirGeneration() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2, NetworkUtils.mapNetworkType(context, 1));
        assertEquals(3, NetworkUtils.mapNetworkType(context, 3));
        assertEquals(4, NetworkUtils.mapNetworkType(context, 19));
        // LTE counts as 5G only when the service state says so; the permission checked first is hidden, so it stays 4G
        assertEquals(4, NetworkUtils.mapNetworkType(context, 13));
        assertEquals(5, NetworkUtils.mapNetworkType(context, 20));
        assertEquals(-2, NetworkUtils.mapNetworkType(context, 0));
    }
}
