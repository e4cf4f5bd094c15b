/*
 * A PayCallback that showPayDialog passes to WxPayManager.sendPay. It reports two outcomes through
 * the four-argument result callback for the captured order id. onError logs and reports the
 * pay-failed text with a decoded detail and TRUE. onNotInstalled logs and reports the
 * app-not-installed text as both hint and detail, with FALSE.
 */
package app.vip.order;

import android.content.Context;

import app.bundle.Logger;

import kotlin.jvm.functions.Function4;

import strings.StringDecoder;

import syoo.StringIds;

import kotlin.Unit;

import app.wxpay.PayCallback;

public final class VipPurchaseManager$PaymentResultListener implements PayCallback {
    public final Context $context;
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;
    public final String $orderId;

    public VipPurchaseManager$PaymentResultListener(Context context,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback,
            String orderId) {
        $context = context;
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
        $orderId = orderId;
    }

    @Override
    public void onError() {
        Logger.e(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The context is used only to look up the pay-failed string resource.
        String string = $context.getString(StringIds.pay_failed);
        Function4<String, String, String, Boolean, Unit> callback = $resultCallback;
        String orderId = $orderId;
        Boolean b = Boolean.TRUE;
        callback.invoke(orderId, string,
                StringDecoder.decode(new byte[]{},
                new byte[]{}), b);
    }

    @Override
    public void onNotInstalled() {
        Logger.e(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        String string = $context.getString(StringIds.app_not_installed);
        // The same string fills both hint and detail, so no code is reported on this path. The
        // flag is FALSE here but TRUE in onError.
        $resultCallback.invoke($orderId, string, string, Boolean.FALSE);
    }
}
