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
import java.util.Arrays;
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
        VipDataStore.INSTANCE.clear();
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
    }

    private List<?> call(String method, Object... args) {
        ConnectionManager.MessageCodec codec = ConnectionManager.MessageCodec.INSTANCE;
        AtomicReference<Object> answer = new AtomicReference<>();
        engine.getDartExecutor().send(MessageApiSetup.PREFIX + method, codec.encodeMessage(java.util.Arrays.asList(args)),
                reply -> answer.set(codec.decodeMessage(reply)));
        return (List<?>) answer.get();
    }

    @Test
    public void dartGetsTheEquityOfAName() {
        EquityManager.INSTANCE.saveEquity(new Equity("app", "user", "e1", "vip", 1000L, "e1", 0, ""));

        assertNotNull(call("getEquityJson", "vip").get(0));
        assertNull(call("getEquityJson", "other").get(0));
    }

    @Test
    public void dartGetsTheCachedGoodsGroupsAsMessages() {
        VipGoods goods = new VipGoods(2, "e1", "vip", "g1", "Month", 1, 0, 1, "9.9", "19.9", "10",
                30, 1, Collections.emptyList(), Collections.emptyList(), null);
        VipDataStore.INSTANCE.setVipGoodsGroups(Collections.singletonList(
                new VipGoodsGroup("e1", "vip", 2, Collections.singletonList(goods))));

        List<?> groups = (List<?>) call("queryGoodsGroups").get(0);

        ConnectionManager.GroupMessage group = (ConnectionManager.GroupMessage) groups.get(0);
        assertEquals("vip", group.getEquityName());
        assertEquals(Long.valueOf(2), group.getEquityVersion());
        assertEquals("g1", group.getGoods().get(0).getGoodsId());
        assertEquals(Long.valueOf(30), group.getGoods().get(0).getDays());
    }

    @Test
    public void thePluginFollowsEquityChangesOnlyWhileAttached() {
        Object plugin = SingletonHolder.obtain().getStats().getService();
        assertTrue(plugin instanceof VipPlugin);
        assertTrue(EquityManager.listeners.contains(plugin));

        engine.getPlugins().removeAll();

        assertFalse(EquityManager.listeners.contains(plugin));
        assertNull(SingletonHolder.obtain().getStats().getService());
    }

    @Test
    public void aPurchaseFromDartGetsPastTheChannelCheckToThePaymentAndStaysUnpaid() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectionManager.GoodsMessage goods = new ConnectionManager.GoodsMessage.Builder().equityVersion(1L)
                .equityId("e1").equityName("vip").goodsId("g1").goodsName("Month").trialPayType(1L).trial(0L)
                .sortNumber(1L).price("9.9").oriPrice("19.9").disPrice("10").days(30L).equityDurationType(1L).build();
        activity.getFlutterEngine().getDartExecutor().send(MessageApiSetup.PREFIX + "purchase",
                ConnectionManager.MessageCodec.INSTANCE.encodeMessage(Arrays.asList("store", 1, goods)), reply -> { });
        ShadowLooper.idleMainLooper();

        // the payment starts unpaid; its network check asks for a system service under a hidden name (null): it stops
        assertEquals(NetUtils.class.getName(), crashes.get(0).getStackTrace()[1].getClassName());
    }
}
