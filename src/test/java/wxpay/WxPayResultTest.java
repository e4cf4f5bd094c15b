/*
 * Sends a WeChat Pay request whose VipPurchaseManager$PaymentCallbackListener records what it is
 * told, then gives a PayResp to WXPayEntryActivity as WeChat would. A paid result records going on
 * with order-1, while a failed one records the app's vip_pay_failed string. In both cases the
 * entry screen finishes. sendAPayment must run before answer(), because the entry activity reports
 * the result to the listener registered by that send.
 */
package wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.equity.EquityParams;
import app.vip.order.VipPurchaseManager$PaymentCallbackListener;
import app.wxpay.WxPayManager;
import com.renrinia.destinycn.wxapi.WXPayEntryActivity;
import kotlin.Unit;
import syoo.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class WxPayResultTest {
    /**
     * Each callback call adds one line, so the size shows how many branches ran.
     */
    private final List<String> outcome = new ArrayList<>();
    private Activity activity;

    @Before
    public void sendAPayment() {
        // Starts the SDK with a base url on local port 1 before the payment is sent.
        TestSdk.start("http://127.0.0.1:1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The purchase flow hands WeChat Pay its result listener; WeChat is not installed here, so nothing is sent.
        WxPayManager.instance.sendPay(activity, new EquityParams("wxapp", "partner", "pkg", "prepay", null, null, null,
                        null, null, null), null,
                new VipPurchaseManager$PaymentCallbackListener(orderId -> {
                    // Success branch: receives the order id passed below, so it records "go on
                    // with order-1".
                    outcome.add("go on with " + orderId);
                    return Unit.INSTANCE;
                }, "order-1", activity, (orderId, message, detail, done) -> {
                    // Failure branch: records only the message it receives.
                    outcome.add(message);
                    return Unit.INSTANCE;
                }));
    }

    // WeChat hands the result to the app's entry activity
    private Activity answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // onResp is called directly on the built activity, the way the WeChat SDK hands back a
        // response.
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void aPaidResultGoesOnWithTheOrderAndClosesTheScreen() {
        Activity entry = answer(BaseResp.ErrCode.ERR_OK);

        // Exactly one entry shows that the success branch ran and the failure branch did not.
        assertEquals(1, outcome.size());
        assertEquals("go on with order-1", outcome.get(0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aFailedResultIsReportedAsAFailedPayment() {
        Activity entry = answer(BaseResp.ErrCode.ERR_COMM);

        assertEquals(1, outcome.size());
        // An ERR_COMM code reaches the failure branch with the app's vip_pay_failed string as its
        // message.
        assertEquals(activity.getString(com.renrinia.destinycn.R.string.vip_pay_failed), outcome.get(0));
        assertTrue(entry.isFinishing());
    }
}
