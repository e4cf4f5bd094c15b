/*
 * Tests how VIP goods groups are loaded and parsed. Each test starts a MockWebServer, points the
 * SDK at its "/vip" URL and clears VipDataStore, so the cache and the request count start empty.
 * Groups already cached are handed to the callback as the same list with no request made. A server
 * error answers null and leaves both the raw JSON and the groups uncached. An entry without extra
 * info parses with a null extra, and a group with no goods gives null as the first goods of its
 * equity.
 */
package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import syoo.SingletonHolder;
import syoo.TestSdk;
import syoo.VipManager;
import zalrinor.VipDataStore;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * A new server per test, so getRequestCount counts only that test's requests.
     */
    private MockWebServer server;

    @Before
    public void startServerAndSdk() throws Exception {
        server = new MockWebServer();
        server.start();
        TestSdk.start(server.url("/vip").toString());
        // Clears the cached JSON and groups so nothing from another test can answer from the
        // cache.
        VipDataStore.INSTANCE.clear();
    }

    @After
    public void stopServer() throws Exception {
        // Shutdown frees the server's port; the Before method starts a new server for every test.
        server.shutdown();
    }

    @Test
    public void cachedGroupsAreGivenWithoutAskingTheServer() {
        VipGoods goods = new VipGoods(1, "e1", "vip", "g1", "Month", 1, 0, 1, "9.9", "19.9", "10",
                30, 1, Collections.emptyList(), Collections.emptyList(), null);
        List<VipGoodsGroup> cached = Collections.singletonList(
                new VipGoodsGroup("e1", "vip", 1, Collections.singletonList(goods)));
        VipDataStore.INSTANCE.setVipGoodsGroups(cached);
        List<Object> got = new ArrayList<>();

        // The cache is hit, so the callback has already run when loadGoodsGroups returns, and got
        // is checked with no waiting.
        SingletonHolder.obtain().getStats().loadGoodsGroups(groups -> {
            got.add(groups);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, got.size());
        // assertSame shows the cached list itself is passed on, not a copy or a re-parsed list.
        assertSame(cached, got.get(0));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aGoodsEntryWithoutExtraInfoIsParsedWithNoExtra() throws Exception {
        // An empty JSON object still yields one goods entry; the equity name and 1 come from the
        // caller, not from the entry.
        List<VipGoods> goods = VipJsonParser.INSTANCE.parseGoodsList(new JSONArray("[{}]"), "vip", 1);

        assertEquals(1, goods.size());
        assertNull(goods.get(0).getExtra());
    }

    @Test
    public void aFailedGoodsRequestAnswersNullAndCachesNothing() throws Exception {
        // The single queued response is a 500, so the fetch's request fails.
        server.enqueue(new MockResponse().setResponseCode(500));
        CountDownLatch done = new CountDownLatch(1);
        List<Object> got = new ArrayList<>();

        // Kotlin default-arguments bridge: the stats object comes first, and mask 0 means the
        // given callback is used, not a default.
        VipManager.fetchGoodsAsync$default(SingletonHolder.obtain().getStats(), groups -> {
            got.add(groups);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        }, 0, null);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(got.get(0));
        // Neither the raw JSON nor the parsed groups are stored after the failure.
        assertNull(VipDataStore.INSTANCE.getJson());
        assertNull(VipDataStore.INSTANCE.getVipGoodsGroups());
    }

    @Test
    public void aGroupWithNoGoodsAnswersNoGoodsForItsEquity() {
        VipDataStore.INSTANCE.setVipGoodsGroups(Collections.singletonList(
                new VipGoodsGroup("e1", "vip", 1, Collections.emptyList())));
        List<Object> got = new ArrayList<>();

        // The group's goods list is empty, so there is no first goods and the callback receives
        // null.
        SingletonHolder.obtain().getStats().getFirstGoodsForEquity("vip", goods -> {
            got.add(goods);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, got.size());
        assertNull(got.get(0));
    }
}
