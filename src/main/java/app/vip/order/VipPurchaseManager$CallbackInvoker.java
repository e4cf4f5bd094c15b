/*
 * A no-argument callback that writes a debug log entry and then hands the captured order id to the
 * captured one-argument function. startPayment passes it to PayHelper.payAsync as the first of
 * three callbacks.
 */
package app.vip.order;

import app.bundle.Logger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import kotlin.Unit;

public final class VipPurchaseManager$CallbackInvoker extends Lambda implements Function0 {
    public final Function1<String, Unit> $onFinished;
    public final String $orderId;

    public VipPurchaseManager$CallbackInvoker(Function1<? super String, Unit> onFinished, String orderId) {
        super(0);
        $onFinished = (Function1<String, Unit>) onFinished;
        $orderId = orderId;
    }

    @Override
    public Object invoke() {
        // invoke runs the whole action and returns Unit.INSTANCE, so the caller gets no result
        // value.
        notifySuccess();
        return Unit.INSTANCE;
    }

    public final void notifySuccess() {
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // $onFinished comes from the onResult argument of startPayment. Calling it when that
        // function is null throws NullPointerException.
        $onFinished.invoke($orderId);
    }
}
