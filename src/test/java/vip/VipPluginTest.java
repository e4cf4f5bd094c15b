/*
 * Tests VipPlugin as the generated plugin registrant attaches it. Before each test the SDK is
 * started with a base url on local port 1, the cached goods in VipDataStore are cleared, and a new
 * engine gets every generated plugin. Tests reach the plugin through the SDK's stats service
 * rather than through a channel. They read equity JSON by name, read cached goods groups as
 * messages, check that removing plugins detaches it, and follow a purchase as far as the payment's
 * network check.
 */
package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.NetUtils;
import defPackage.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import syoo.EquityManager;
import syoo.SingletonHolder;
import syoo.TestSdk;
import zalrinor.VipDataStore;

@RunWith(RobolectricTestRunner.class)
public class VipPluginTest {
    private FlutterEngine engine;

    @Before
    public void startAppAndEngine() {
        TestSdk.start("http://127.0.0.1:1");
        // Clears goods cached by another test, so the groups read later are only the ones set
        // here.
        VipDataStore.INSTANCE.clear();
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // Registering attaches VipPlugin, which becomes the stats service and joins
        // EquityManager.listeners, as the third test checks.
        GeneratedPluginRegistrant.registerWith(engine);
    }

    // the pigeon channels' names are hidden, so they all fall on "" and Dart reaches none of them by name
    private static VipPlugin plugin() {
        // Returns whichever VipPlugin is the current stats service; after all plugins are removed
        // this is null.
        return (VipPlugin) SingletonHolder.obtain().getStats().getService();
    }

    @Test
    public void thePluginGivesTheEquityOfAName() {
        EquityManager.INSTANCE.saveEquity(new Equity("app", "user", "e1", "vip", 1000L, "e1", 0, ""));

        assertNotNull(plugin().getEquityJson("vip"));
        // Only the name saved above has equity, so an unknown name gives null rather than an empty
        // JSON.
        assertNull(plugin().getEquityJson("other"));
    }

    @Test
    public void thePluginGivesTheCachedGoodsGroupsAsMessages() {
        VipGoods goods = new VipGoods(2, "e1", "vip", "g1", "Month", 1, 0, 1, "9.9", "19.9", "10",
                30, 1, Collections.emptyList(), Collections.emptyList(), null);
        VipDataStore.INSTANCE.setVipGoodsGroups(Collections.singletonList(
                new VipGoodsGroup("e1", "vip", 2, Collections.singletonList(goods))));

        AtomicReference<List<ConnectionManager.GroupMessage>> groups = new AtomicReference<>();
        // The result is read right after this call, so success must have run before
        // queryGoodsGroups returns.
        plugin().queryGoodsGroups(new ConnectionManager.ReplyCallback<List<ConnectionManager.GroupMessage>>() {
            @Override public void success(List<ConnectionManager.GroupMessage> result) { groups.set(result); }
            @Override public void error(Throwable error) { }
        });

        ConnectionManager.GroupMessage group = groups.get().get(0);
        assertEquals("vip", group.getEquityName());
        // Numeric fields of the messages are Long, so they are compared with boxed longs, e.g.
        // days 30 becomes Long 30.
        assertEquals(Long.valueOf(2), group.getEquityVersion());
        assertEquals("g1", group.getGoods().get(0).getGoodsId());
        assertEquals(Long.valueOf(30), group.getGoods().get(0).getDays());
    }

    @Test
    public void thePluginFollowsEquityChangesOnlyWhileAttached() {
        Object plugin = SingletonHolder.obtain().getStats().getService();
        assertTrue(plugin instanceof VipPlugin);
        assertTrue(EquityManager.listeners.contains(plugin));

        // Removing every plugin detaches VipPlugin, which then leaves the listener set and clears
        // the stats service.
        engine.getPlugins().removeAll();

        assertFalse(EquityManager.listeners.contains(plugin));
        assertNull(SingletonHolder.obtain().getStats().getService());
    }

    @Test
    public void aPurchaseGetsPastTheChannelCheckToThePaymentAndStaysUnpaid() {
        List<Throwable> crashes = new ArrayList<>();
        // The exception is thrown in work run on the main looper, so a default handler records it
        // instead of letting it end the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectionManager.GoodsMessage goods = new ConnectionManager.GoodsMessage.Builder().equityVersion(1L)
                .equityId("e1").equityName("vip").goodsId("g1").goodsName("Month").trialPayType(1L).trial(0L)
                .sortNumber(1L).price("9.9").oriPrice("19.9").disPrice("10").days(30L).equityDurationType(1L).build();
        // as Dart's purchase call would, on the plugin the launcher attached (its channel name is hidden)
        plugin().purchase("store", ConnectionManager.Method.values()[1], goods, null);
        // Runs the work that purchase posted; the exception the test expects is thrown here.
        ShadowLooper.idleMainLooper();

        // the payment starts unpaid; its network check asks for a system service under a hidden name (null): it stops
        assertEquals(NetUtils.class.getName(), crashes.get(0).getStackTrace()[1].getClassName());
    }
}
