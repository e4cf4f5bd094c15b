/*
 * Tests the VIP store page. startVipBuy on the SDK's queue starts VipBuyActivity, which is built
 * here from the recorded intent. Its fragment is added, holds its WebView as the first child of
 * the binding's container, and loads a URL under the cache path. The payment plugin config also
 * has a goods API set. The second test drives the fragment's web callback through a load, a failed
 * load, a reload and a finished load, then checks that the page counts as loaded.
 */
package com.brilaria.lazyprofit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chaos.plugin.iap.config.IAPPluginConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.probe.PathConfig;
import syoo.SingletonHolder;
import syoo.TestSdk;
import talrora.TalroRaFragment;

@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {
    @Before
    public void start() {
        TestSdk.start("http://127.0.0.1:1");
    }

    @Test
    public void theStorePageOpensWithItsFragmentWebViewAndPaymentApi() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("from", "test");
        SingletonHolder.obtain().getQueue().startVipBuy(RuntimeEnvironment.getApplication(), "VIP", "vip", "vip", -1,
                null, null, null, 0f, 0, extra, null, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), started.getComponent().getClassName());

        VipBuyActivity page = Robolectric.buildActivity(VipBuyActivity.class, started).setup().get();

        // The activity exposes the fragment it added, so its view and callback can be reached
        // directly.
        TalroRaFragment fragment = page.fragment;
        assertNotNull(fragment);
        assertTrue(fragment.isAdded());
        assertEquals(fragment.webView, fragment.requireBinding().webContainer.getChildAt(0));
        // Only the prefix is checked: the fragment loads its full URL, which begins with the cache
        // path.
        assertTrue(shadowOf(fragment.webView).getLastLoadedUrl().startsWith(PathConfig.INSTANCE.getCachePath()));
        assertNotNull(IAPPluginConfig.getInstance().getGoodsApi());
    }

    @Test
    public void aPageThatLoadsOnReloadAfterAFailedLoadIsMarkedLoaded() {
        SingletonHolder.obtain().getQueue().startVipBuy(RuntimeEnvironment.getApplication(), "VIP", "vip", "vip", -1,
                null, null, null, 0f, 0, new HashMap<>(), null, null);
        VipBuyActivity page = Robolectric.buildActivity(VipBuyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TalroRaFragment fragment = page.fragment;
        // The callbacks are invoked directly and in order, in place of real WebView events: a
        // finished load, then an error.
        fragment.webCallback.onPageFinished(fragment.fullUrl, fragment.webView);
        fragment.webCallback.onReceivedError(-2, "offline", fragment.fullUrl);

        // The reload follows the error, so the later finish and the progress of 100 must clear the
        // failed state for the page to count as loaded.
        TalroRaFragment.onReloadClick(fragment, null);
        fragment.webCallback.onPageFinished(fragment.fullUrl, fragment.webView);
        fragment.webCallback.onProgressChanged(fragment.webView, 100);

        // isPageLoaded is static, so the state is read from the fragment class, not the instance.
        assertTrue(TalroRaFragment.isPageLoaded());
    }
}
