/*
 * A one-argument callback that startPayment passes to PayHelper.payAsync as its second handler. It
 * logs the received data, then forwards it to the four-argument result callback with the captured
 * order id and hint, a decoded prefix before the data, and TRUE.
 */
package app.vip.order;

import app.bundle.Logger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import kotlin.Unit;

public final class VipPurchaseManager$LoginSuccessCallback extends Lambda implements Function1 {
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;
    public final String $orderId;
    public final String $hint;

    public VipPurchaseManager$LoginSuccessCallback(
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback,
            String orderId, String hint) {
        super(1);
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
        $orderId = orderId;
        $hint = hint;
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to String, so a value of any other type throws ClassCastException.
        handleResult((String) value);
        return Unit.INSTANCE;
    }

    public final void handleResult(String responseData) {
        // In this $default call, mask 2 marks the second parameter as defaulted, so the null given
        // for it is replaced by its default.
        Logger.log$default(StringDecoder.decode(new byte[]{},
                new byte[]{}) + responseData, null, 2, null);
        // The report has the same shape as FailureCallback's, but with TRUE as the last argument
        // instead of FALSE.
        $resultCallback.invoke($orderId, $hint,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + responseData, Boolean.TRUE);
    }
}
