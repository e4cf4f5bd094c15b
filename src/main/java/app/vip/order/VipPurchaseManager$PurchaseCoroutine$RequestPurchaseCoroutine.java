/*
 * A suspend block that PurchaseCoroutine runs on the IO dispatcher through withContext to obtain
 * signed order data. It has no suspension point, so one invokeSuspend call finishes it. Any
 * exception from signRequest propagates to PurchaseCoroutine's handlers. The String it returns,
 * which may be null or empty, decides there whether payment starts.
 */
package app.vip.order;

import app.equity.EquityEntry;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref.IntRef;

import strings.StringDecoder;

import kotlin.ResultKt;
import kotlin.Unit;

public final class VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    /**
     * Never advanced, so it stays 0 for the single run and any other value throws.
     */
    public int label;
    public final VipPurchaseManager $manager;
    public final EquityEntry $equity;
    /**
     * Shared with PurchaseCoroutine. Its element holds the adjusted order type, which is read here
     * and sent as a decimal string.
     */
    public final IntRef $intRef;
    /**
     * 1 for pay types 54 and 55, otherwise 0. It is boxed before being passed on.
     */
    public final int $flag;
    public final int $unitCount;

    public VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine(VipPurchaseManager manager,
            EquityEntry equity, IntRef intRef, int flag, int unitCount,
            Continuation<? super VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine> completion) {
        super(2, (Continuation) completion);
        $manager = manager;
        $equity = equity;
        $intRef = intRef;
        $flag = flag;
        $unitCount = unitCount;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The scope argument is dropped. The captured values are carried into the new instance,
        // and the IntRef is shared rather than copied.
        return (Continuation<Unit>) (Continuation) new VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine(
                $manager, $equity, $intRef, $flag, $unitCount, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super String> completion) {
        return ((VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine) (Object) create(scope, completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        ResultKt.throwOnFailure($result);
        // signRequest receives the equity, the order type as text (53 becomes "53"), the boxed
        // flag and the unit count, and its String result becomes the block's result.
        return VipPurchaseManager.access$getBarrageStore$p($manager)
                .signRequest($equity, String.valueOf($intRef.element), Boxing.boxInt($flag), $unitCount);
    }
}
