package syoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equity.EquityHolder;
import app.equity.FrequencyBasedEquity;
import vip.AppProfileProvider;

@RunWith(RobolectricTestRunner.class)
public class VipSdkStartTest {

    @Test
    public void startOffTheMainThreadLeavesTheSdkUnset() throws Exception {
        SingletonHolder.setInstance(null);
        Thread worker = new Thread(() -> SingletonHolder.INITIALIZER.initialize(
                new AppProfileProvider(RuntimeEnvironment.getApplication())));
        worker.start();
        worker.join();

        assertNull(SingletonHolder.peekInstance());
        try {
            SingletonHolder.obtain();
            fail("obtain() must refuse before the SDK has started");
        } catch (IllegalArgumentException expected) {
            // the SDK was never started
        }
    }

    @Test
    public void theSavedEquityStateComesBackOnTheNextStart() {
        TestSdk.start("http://127.0.0.1:1");
        EquityHolder saved = new EquityHolder();
        saved.setFrequencyBasedEquity(new FrequencyBasedEquity("e1", "vip", 3, "e1"));
        EquityManager.equityObservable.updateEquity(saved, false);

        EquityManager.equityObservable = new SubscriptionState();
        assertEquals(0, EquityManager.INSTANCE.getEquityObservable().getTimes());
        TestSdk.start("http://127.0.0.1:1");

        SubscriptionState restored = EquityManager.INSTANCE.getEquityObservable();
        assertEquals(3, restored.getTimes());
        assertTrue(restored.isActive());
    }
}
