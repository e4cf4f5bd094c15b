/*
 * Tests how EquityManager resolves, grants and queries equities. Each test starts the SDK against
 * an address with no service, clears the shared equity observable and sets the session key to
 * "vip", so only equities under "vip" count as current. Goods with duration type 1 grant a timed
 * equity that lasts the goods' days, while type 3 adds its amount to the times left. The
 * asynchronous consume and status calls answer false and null for an equity the user lacks.
 */
package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.VipGoods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.equity.EquityHolder;
import syoo.EquityManager;
import syoo.SubscriptionState;
import syoo.TestSdk;
import zalrinor.VipDataStore;

@RunWith(RobolectricTestRunner.class)
public class EquityTest {
    /**
     * One day in milliseconds, used to build end times and as the tolerance when comparing them.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void start() {
        // Loopback port 1 gives the SDK a base URL with no service behind it.
        TestSdk.start("http://127.0.0.1:1");
        // The observable is shared across tests; resetting it keeps one test's grant from showing
        // in the next.
        EquityManager.equityObservable.updateEquity(null, false);
        VipDataStore.INSTANCE.setSessionKey("vip");
    }

    /**
     * Equity name and ids are derived from name; durationType and days are the only fields the
     * tests vary, and days is the amount granted.
     */
    private static VipGoods goods(String name, int durationType, int days) {
        return new VipGoods(1, "e-" + name, name, "g-" + name, name, 1, 0, 1, "9.9", "19.9", "10",
                days, durationType, Collections.emptyList(), Collections.emptyList(), null);
    }

    @Test
    public void onlyTheEquitiesOfTheCurrentKeyAreResolved() {
        long end = System.currentTimeMillis() + 5 * DAY;
        List<Equity> list = Arrays.asList(
                new Equity("app", "user", "e1", "vip", end, "e1", 0, ""),
                new Equity("app", "user", "e2", "other", end, "e2", 4, "e2"));

        // Only the entry whose key matches the session key "vip" is resolved. Its end time becomes
        // the timed equity, and the "other" entry is skipped, which leaves no frequency-based
        // equity.
        EquityHolder holder = new EquityResolver().convert(list);

        assertNotNull(holder.getTimeBasedEquity());
        assertEquals(end, holder.getTimeBasedEquity().getEndTime());
        assertNull(holder.getFrequencyBasedEquity());
        // After convert, the resolved equity can be found by name through EquityManager.
        assertEquals("vip", EquityManager.INSTANCE.findEquity("vip").getEquityName());
    }

    @Test
    public void buyingDaysGrantsATimedEquityThatIsActive() {
        EquityManager.INSTANCE.grantEquity(goods("vip", 1, 30));

        SubscriptionState state = EquityManager.INSTANCE.getEquityObservable();
        assertTrue(state.isActive());
        long expected = System.currentTimeMillis() + 30 * DAY;
        // The end time only has to fall within a day of now plus 30 days, which leaves slack for
        // time passing during the test.
        assertTrue(Math.abs(state.getEndTime() - expected) < DAY);
    }

    @Test
    public void buyingTimesAddsToTheTimesLeftOfTheSameEquity() {
        EquityManager.INSTANCE.grantEquity(goods("vip", 3, 2));
        EquityManager.INSTANCE.grantEquity(goods("vip", 3, 3));

        // Both grants land on the same equity, so its count is 2 + 3 = 5, not the last amount.
        assertEquals(5, EquityManager.INSTANCE.findEquity("vip").getTimes());
    }

    @Test
    public void usingAnEquityTheUserDoesNotHaveFails() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        List<Boolean> got = new ArrayList<>();

        // The answer comes through a callback, so the latch makes the test wait up to five seconds
        // for it; a Kotlin function type needs the Java lambda to return Unit.
        EquityManager.INSTANCE.consumeEquityAsync(1, "missing", ok -> {
            got.add(ok);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(got.get(0));
    }

    @Test
    public void askingTheStatusOfAnEquityTheUserDoesNotHaveAnswersNull() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        List<Object> got = new ArrayList<>();

        EquityManager.INSTANCE.fetchEquityStatusAsync("missing", status -> {
            got.add(status);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(got.get(0));
    }
}
