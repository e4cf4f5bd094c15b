/*
 * A suspend block that LoadGoodsCoroutine runs on the IO dispatcher through withContext. It has no
 * suspension point, so a single invokeSuspend call finishes it. It sets the manager's loading flag
 * and returns the JSONArray from the request object's getParams, which becomes the fetched goods
 * list. LoadGoodsCoroutine clears the flag again after the fetch, whether it succeeded or failed.
 */
package app.vip.order;

import app.bundle.Logger;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import org.json.JSONArray;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import strings.StringDecoder;

import kotlin.ResultKt;
import kotlin.Unit;

public final class VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super JSONArray>, Object> {
    public int label;
    public final VipPurchaseManager $manager;

    public VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine(VipPurchaseManager manager,
            Continuation<? super VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine> completion) {
        super(2, (Continuation) completion);
        $manager = manager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create builds a fresh instance around the same manager for each run. The scope argument
        // is not kept.
        return (Continuation<Unit>) (Continuation) new VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine(
                $manager, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super JSONArray> completion) {
        return ((VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine) (Object) create(scope, completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // label is never advanced in this class, so it stays 0 for the single valid run and any
        // other value reaches the throw.
        if (label != 0) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        // If the coroutine was resumed with a failure, it is rethrown here, before the flag is
        // touched.
        ResultKt.throwOnFailure($result);
        Logger.d(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The flag is set before the request, so a loadGoodsList call made while the fetch runs is
        // rejected with onError(null).
        VipPurchaseManager.access$setLoaded$p($manager, true);
        // Any exception from getParams propagates to the handlers in LoadGoodsCoroutine, which
        // treat the result as no array.
        return VipPurchaseManager.access$getBarrageStore$p($manager).getParams();
    }
}
