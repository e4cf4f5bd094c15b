/*
 * A PayResultListener that showPayDialog passes to WxPayManager.sendPay. onPayResult turns a
 * result code into a report on the four-argument result callback, with TRUE as the flag in both
 * branches. When the code equals a decoded constant, the hint is the pay-cancelled text and the
 * detail appends that text to the code; any other code gets the pay-failed text. onCancel reports
 * nothing on the result callback and instead passes the order id to the one-argument function
 * stored as onStart.
 */
package app.vip.order;

import android.content.Context;

import app.bundle.Logger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

import syoo.StringIds;

import kotlin.Unit;

import app.wxpay.PayResultListener;

public final class VipPurchaseManager$PaymentCallbackListener implements PayResultListener {
    /**
     * Filled from showPayDialog's onComplete argument, and only onCancel calls it.
     */
    public final Function1<String, Unit> onStart;
    public final String $orderId;
    public final Context $context;
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;

    public VipPurchaseManager$PaymentCallbackListener(Function1<? super String, Unit> onStart, String orderId,
            Context context,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback) {
        this.onStart = (Function1<String, Unit>) onStart;
        $orderId = orderId;
        $context = context;
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
    }

    @Override
    public void onPayResult(String code) {
        Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + code,
                StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The pay-cancelled text is looked up for every code but used only in the first branch.
        String string = $context.getString(StringIds.pay_cancelled);
        // Intrinsics.areEqual compares with equals and tolerates a null code.
        if (Intrinsics.areEqual(code, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The detail is the decoded prefix, then the code, then the cancelled text; the empty
            // literal between them adds nothing.
            $resultCallback.invoke($orderId, string,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                    + "" + string, Boolean.TRUE);
        } else {
            // For codes other than the constant, the detail is only the prefix plus the code, with
            // no text appended.
            $resultCallback.invoke($orderId, $context.getString(StringIds.pay_failed),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + code,
                    Boolean.TRUE);
        }
    }

    @Override
    public void onCancel() {
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the order id is passed on; no report reaches the result callback on this path.
        onStart.invoke($orderId);
    }
}
