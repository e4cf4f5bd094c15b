/*
 * Covers how the VIP SDK starts and what its profile provider does. Calling the initializer on a
 * worker thread leaves the singleton unset, and obtain() then throws. Equity state saved through
 * EquityManager is read back when TestSdk.start runs again. The provider's fetchProfile starts
 * LoginActivity instead of running its action until an account record is stored, and after that
 * runs the action.
 */
package syoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.equity.EquityHolder;
import app.equity.FrequencyBasedEquity;
import org.n.account.ui.view.LoginActivity;
import vip.AppProfileProvider;
import zalvator.AccountRecord2;

@RunWith(RobolectricTestRunner.class)
public class VipSdkStartTest {

    @Test
    public void startOffTheMainThreadLeavesTheSdkUnset() throws Exception {
        // Clears any instance a previous start left, so a non-null result could only come from the
        // worker's call.
        SingletonHolder.setInstance(null);
        Thread worker = new Thread(() -> SingletonHolder.INITIALIZER.initialize(
                new AppProfileProvider(RuntimeEnvironment.getApplication())));
        worker.start();
        // join makes sure initialize has returned before the singleton is checked.
        worker.join();

        assertNull(SingletonHolder.peekInstance());
        try {
            // obtain() throws IllegalArgumentException while no instance is set, whereas
            // peekInstance() answers null.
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
        // The 3 given here is the count that getTimes() reports after the restart.
        saved.setFrequencyBasedEquity(new FrequencyBasedEquity("e1", "vip", 3, "e1"));
        EquityManager.equityObservable.updateEquity(saved, false);

        // A fresh SubscriptionState drops the in-memory state, which the 0 confirms, so the 3 seen
        // after the next start can only come from what was saved.
        EquityManager.equityObservable = new SubscriptionState();
        assertEquals(0, EquityManager.INSTANCE.getEquityObservable().getTimes());
        TestSdk.start("http://127.0.0.1:1");

        SubscriptionState restored = EquityManager.INSTANCE.getEquityObservable();
        assertEquals(3, restored.getTimes());
        assertTrue(restored.isActive());
    }

    @Test
    public void theStartsProviderOpensTheLoginUntilAnAccountIsSignedIn() {
        ProfileProvider provider = SingletonHolder.INITIALIZER.getConfigOrThrow();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean ran = new AtomicBoolean();
        // The action only records that it ran; the null it returns is not checked.
        sat.tg28_2<yt82.mi_2> action = () -> {
            ran.set(true);
            return null;
        };
        // No account record is stored yet, so the action is not run and LoginActivity is started
        // from the activity instead.
        provider.fetchProfile(activity, "", action);
        assertFalse(ran.get());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccountRecord2 record = new AccountRecord2();
        // every column name is hidden: the stored row keeps the value written last (the tag)
        record.accountName = record.tag = "alice";
        // Once the record is stored, getAccountId reads it, and the same fetchProfile call runs
        // the action.
        assertTrue(record.insert(activity, record));
        assertEquals("alice", provider.getAccountId());
        provider.fetchProfile(activity, "", action);
        assertTrue(ran.get());
    }
}
