package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilaria.lazyprofit.bean.GoodsExtra;
import com.brilaria.lazyprofit.bean.VipGoods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.equity.EquityParams;
import app.vip.order.VipPurchaseManager;
import app.wxpay.PayCallback;
import app.wxpay.PayResultListener;
import app.wxpay.WxPayManager;
import bolts.Task;
import kotlin.Unit;
import syoo.TestSdk;
import zalrinor.VipDataStore;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {
    private Activity activity;

    @Before
    public void start() {
        TestSdk.start("http://127.0.0.1:1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<String> payWithAlipay() throws Exception {
        List<String> outcome = new ArrayList<>();
        // The callbacks are Kotlin function types, so each Java lambda must return Unit.INSTANCE.
        PayHelper.instance.payAsync(activity, "order",
                () -> { outcome.add("paid"); return Unit.INSTANCE; },
                message -> { outcome.add("error"); return Unit.INSTANCE; },
                () -> { outcome.add("cancelled"); return Unit.INSTANCE; });
        // Polls up to 50 times, 20 ms apart (about 1 s), idling the main looper each time so
        // posted callbacks get delivered. It stops at the first outcome and returns an empty list
        // if nothing arrives.
        for (int i = 0; i < 50 && outcome.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return outcome;
    }

    @Test
    public void anUnpaidAlipayResultNeverCountsAsPaid() throws Exception {
        // Exactly one "error" callback, with no success, must arrive.
        assertEquals(Collections.singletonList("error"), payWithAlipay());
    }

    @Test
    public void weChatPayWithoutWeChatTellsNotInstalledAndSendsNothing() {
        List<String> outcome = new ArrayList<>();
        // Only the first four EquityParams fields are filled; the rest stay null.
        WxPayManager.instance.sendPay(activity, new EquityParams("wxapp", "partner", "pkg", "prepay", null, null, null,
                null, null, null), new PayCallback() {
                    @Override
                    public void onNotInstalled() {
                        outcome.add("not installed");
                    }

                    @Override
                    public void onError() {
                        outcome.add("error");
                    }
                }, new PayResultListener() {
                    @Override
                    public void onPayResult(String result) {
                        outcome.add("result " + result);
                    }

                    @Override
                    public void onCancel() {
                        outcome.add("paid");
                    }
                });

        // The only callback must be onNotInstalled: no error and no pay result.
        assertEquals(Collections.singletonList("not installed"), outcome);
    }

    @Test
    public void aContractPaymentWithoutAlipayInstalledFailsBeforeAnyOrder() {
        GoodsExtra extra = new GoodsExtra("", null, null, null, null, null, null, null, null, null, "", "bound",
                null, null, null);
        // The goods id "g1" is the one checkAndPay asks for below.
        VipGoods goods = new VipGoods(1, "e1", "vip", "g1", "Month", 2, 0, 1, "9.9", "19.9", "10",
                30, 1, Collections.emptyList(), Collections.emptyList(), extra);
        // Puts the goods in VipDataStore, where the purchase manager can find them by id.
        VipDataStore.INSTANCE.setVipGoods(Collections.singletonList(goods));
        List<Object> outcome = new ArrayList<>();

        // The callback records only its fourth argument, the ok flag.
        new VipPurchaseManager().checkAndPay(activity, 52, "g1", 1, null, null, null,
                (orderId, message, detail, ok) -> {
                    outcome.add(ok);
                    return Unit.INSTANCE;
                }, null);

        // Exactly one callback with ok false must arrive before any order exists.
        assertEquals(Collections.singletonList(Boolean.FALSE), outcome);
    }
}
