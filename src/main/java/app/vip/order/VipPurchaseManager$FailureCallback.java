/*
 * A one-argument callback that startPayment passes to PayHelper.openLink as the failure handler.
 * It logs an error, then reports through the four-argument result callback with the captured order
 * id and hint, a decoded prefix followed by the received data, and FALSE.
 */
package app.vip.order;

import app.bundle.Logger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import kotlin.Unit;

public final class VipPurchaseManager$FailureCallback extends Lambda implements Function1 {
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;
    public final String $orderId;
    public final String $hint;

    public VipPurchaseManager$FailureCallback(
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback,
            String orderId, String hint) {
        super(1);
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
        $orderId = orderId;
        $hint = hint;
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to String, so a value of any other type throws ClassCastException
        // before anything is logged.
        handleFailure((String) value);
        return Unit.INSTANCE;
    }

    public final void handleFailure(String data) {
        Logger.e(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The hint is the pay-failed text chosen in startPayment. The last argument is FALSE here,
        // while LoginSuccessCallback passes TRUE.
        $resultCallback.invoke($orderId, $hint,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + data, Boolean.FALSE);
    }
}
