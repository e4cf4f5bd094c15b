/*
 * A no-argument callback that startPayment passes to PayHelper.payAsync as its third handler. When
 * run, it logs an error and reports through the four-argument result callback for the captured
 * order id. The report carries the pay-cancelled text as hint, a decoded detail and TRUE.
 */
package app.vip.order;

import android.content.Context;

import app.bundle.Logger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import syoo.StringIds;

import kotlin.Unit;

public final class VipPurchaseManager$ShowSuccessAction extends Lambda implements Function0 {
    public final Context $context;
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;
    public final String $orderId;

    public VipPurchaseManager$ShowSuccessAction(Context context,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback,
            String orderId) {
        super(0);
        $context = context;
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
        $orderId = orderId;
    }

    @Override
    public Object invoke() {
        notifyCancelled();
        return Unit.INSTANCE;
    }

    public final void notifyCancelled() {
        Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The context is used only to look up the pay-cancelled string resource.
        String string = $context.getString(StringIds.pay_cancelled);
        Function4<String, String, String, Boolean, Unit> callback = $resultCallback;
        String orderId = $orderId;
        // TRUE here matches the cancel report in PaymentCallbackListener, whereas FailureCallback
        // reports FALSE.
        Boolean b = Boolean.TRUE;
        callback.invoke(orderId, string,
                StringDecoder.decode(new byte[]{}, new byte[]{}), b);
    }
}
