/*
 * Tests the refund orders page. The SDK's queue starts RefundH5Activity, and the tests build the
 * activity from that recorded intent. The page puts its WebView inside the binding's container
 * with mixed content refused, has a refund service, opens the cache path URL and shows the VIP
 * page title. A failed refund submission clears the submitting flag without closing the page, and
 * VipOrderSubmitter with no equity names answers a single empty, final page.
 */
package com.brilaria.lazyprofit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.probe.PathConfig;
import app.vip.order.VipOrderSubmitter;
import kotlin.Unit;
import syoo.EquityManager;
import syoo.SingletonHolder;
import syoo.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class RefundH5ActivityTest {
    @Before
    public void start() {
        // Points the SDK at loopback port 1, where the tests expect no server, so requests such as
        // the refund submission below fail.
        TestSdk.start("http://127.0.0.1:1");
    }

    @Test
    public void theOrdersPageOpensFromTheSdkWithThePooledWebViewAndItsOrderService() {
        SingletonHolder.obtain().getQueue().start(RuntimeEnvironment.getApplication());
        // Robolectric only records the intent from start; the activity is then built from it, so
        // it sees the same extras.
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RefundH5Activity.class.getName(), started.getComponent().getClassName());

        RefundH5Activity page = Robolectric.buildActivity(RefundH5Activity.class, started).setup().get();

        // The page's WebView is the first child of the binding's container.
        assertEquals(page.webView, page.getBinding().webContainer.getChildAt(0));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertNotNull(page.refundService);
        assertEquals(PathConfig.INSTANCE.getCachePath(), page.url);
        assertEquals(page.getString(com.renrinia.destinycn.R.string.vip_page_title),
                page.getBinding().titleBarLayout.titlebarText.getText().toString());
    }

    @Test
    public void aFailedRefundSubmissionLetsThePageSubmitAgain() throws Exception {
        SingletonHolder.obtain().getQueue().start(RuntimeEnvironment.getApplication());
        RefundH5Activity page = Robolectric.buildActivity(RefundH5Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        page.getOrderList().add(new VipOrder("u1", "o1", 1, 0L, 0L, 0L, "Month", "c1", "9.9", 1, 1));
        // submitRefund is private and is reached after the submit action sets the flag, so the
        // test sets the flag and calls the method through reflection.
        page.submitting = true; // as the page's submit action sets it
        Method submit = RefundH5Activity.class.getDeclaredMethod("submitRefund", JSONObject.class);
        submit.setAccessible(true);

        // The nested JSON carries the order id "o1" of the order added above.
        submit.invoke(page, new JSONObject().put("", new JSONObject().put("", "o1")));
        // The answer arrives asynchronously, so the loop sleeps and drains the main looper until
        // the flag drops. It gives up after 250 rounds of 20 ms, about five seconds.
        for (int i = 0; i < 250 && page.submitting; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(page.submitting);
        // After a failed submission the page stays open, so it can submit again.
        assertFalse(page.isFinishing());
    }

    @Test
    public void withNoEquityThereAreNoOrdersToAskFor() {
        // Empties the shared collection of equity names, leaving nothing to ask orders for.
        EquityManager.INSTANCE.getEquityNames().clear();
        List<ReturnPageData<VipOrder>> pages = new ArrayList<>();

        new VipOrderSubmitter().loadFirstPage(page -> {
            pages.add(page);
            return Unit.INSTANCE;
        }, message -> Unit.INSTANCE);
        // Runs anything posted to the main looper, in case the page is delivered there.
        ShadowLooper.idleMainLooper();

        assertEquals(1, pages.size());
        assertTrue(pages.get(0).getDataList().isEmpty());
        // One empty page marked as the end tells the caller there is nothing more to load.
        assertTrue(pages.get(0).isEnd());
    }
}
