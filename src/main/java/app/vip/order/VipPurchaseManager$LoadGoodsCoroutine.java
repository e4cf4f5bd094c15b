/*
 * A suspend block launched by loadGoodsList that produces the VIP goods list and reports it to
 * onSuccess or onError. With no network it reports the network-unavailable text at once. Otherwise
 * it reuses the repository's stored JSON when that JSON is non-null, differs from a decoded
 * constant and is tagged with the current build version. If not, it records the build version,
 * fetches on the IO dispatcher through FetchGoodsJsonCoroutine and logs the timing. A usable array
 * is written back to the repository as raw JSON, a parsed group list and a flattened goods list
 * before onSuccess gets the source code and JSON text; any other outcome goes to onError.
 */
package app.vip.order;

import zalrinor.VipDataStore;

import android.content.Context;

import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;

import app.bundle.Logger;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.crypto.EventLogger;
import app.crypto.ProviderRegistry;
import app.crypto.NetUtils;

import org.json.JSONArray;

import kotlin.coroutines.Continuation;

import app.vip.VipJsonParser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

import syoo.StringIds;

import app.net.ApiException;

import app.analytics2.AppFacade;

import kotlin.ResultKt;
import kotlin.Unit;

public final class VipPurchaseManager$LoadGoodsCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The resume point: 0 before the fetch, 1 once withContext has been entered. Any other value
     * throws IllegalStateException.
     */
    public int label;
    /**
     * Start of the fetch in epoch milliseconds. It is saved across the suspension so elapsed time
     * can still be computed on resume.
     */
    public long startTime;
    /**
     * Host context from loadGoodsList, used for the network check and the network-unavailable
     * string.
     */
    public final Context $context;
    /**
     * Receives either the network-unavailable resource text or a decoded failure text.
     */
    public final Function1<String, Unit> $onError;
    public final VipPurchaseManager $manager;
    /** 1 when the cached goods list is used, 2 when it was fetched. */
    public final IntRef $dataSource;
    /**
     * Receives the $dataSource code, boxed as an Integer, and the JSON text of the array that was
     * just stored.
     */
    public final Function2<Integer, String, Unit> $onSuccess;

    public VipPurchaseManager$LoadGoodsCoroutine(Context context, Function1<? super String, Unit> onError,
            VipPurchaseManager manager, IntRef dataSource,
            Function2<? super Integer, ? super String, Unit> onSuccess,
            Continuation<? super VipPurchaseManager$LoadGoodsCoroutine> completion) {
        super(2, (Continuation) completion);
        $context = context;
        $onError = (Function1<String, Unit>) onError;
        $manager = manager;
        $dataSource = dataSource;
        $onSuccess = (Function2<Integer, String, Unit>) onSuccess;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each new instance shares the same $dataSource holder, so the code written by any run
        // lands in the IntRef created by loadGoodsList.
        return (Continuation<Unit>) (Continuation) new VipPurchaseManager$LoadGoodsCoroutine($context, $onError,
                $manager, $dataSource, $onSuccess, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Starts a fresh run at label 0 with Unit as the incoming result.
        return ((VipPurchaseManager$LoadGoodsCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // withContext returns this marker when it suspends. Returning it upward tells the caller
        // this frame will be resumed later.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        Function1<String, Unit> onError;
        String string;
        JSONArray array;
        // Labelled blocks route control. Breaking l1 jumps to the write-back with array kept.
        // Breaking l3 reaches the ApiException handler and breaking l4 reaches the general
        // Exception handler, and both of those handlers end at the line that sets array to null.
        l1: {
            l2: {
                long start;
                ApiException apiException;
                l3: {
                    Exception e;
                    l4: {
                        Object outcome;
                        // Label 1 means the fetch suspended and has now resumed. The saved start
                        // is restored, and the fetched array is taken from $result, or its failure
                        // is rethrown into the handlers.
                        if (label != 0) {
                            if (label != 1) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                            }
                            start = startTime;
                            try {
                                if (false) {
                                    throw (ApiException) null;
                                }
                                ResultKt.throwOnFailure($result);
                                outcome = $result;
                            } catch (ApiException apiException1) {
                                apiException = apiException1;
                                break l3;
                            } catch (Exception e1) {
                                e = e1;
                                break l4;
                            }
                        } else {
                            ResultKt.throwOnFailure($result);
                            // The network check happens before the loading flag is ever set, so
                            // the early return leaves the flag untouched.
                            if (!NetUtils.instance.isNetworkAvailable($context)) {
                                onError = $onError;
                                string = $context.getString(StringIds.network_unavailable);
                                onError.invoke(string);
                                // Returns without writing to the repository and without calling
                                // onSuccess.
                                return Unit.INSTANCE;
                            }
                            // The stored JSON may be null, and then the cache test below fails and
                            // a fetch follows.
                            array = VipPurchaseManager.access$getRepository$p($manager).getJson();
                            Logger.d(StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + array,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // Logs the stored version tag next to the app's build version and
                            // channel; these are the values the cache test compares.
                            Logger.d(StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + VipPurchaseManager.access$getRepository$p($manager).getVip()
                                    + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + AppFacade.getBuildVersion()
                                    + StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + AppFacade.getChannelId2(),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // The cached list is used while the stored version matches the app's
                            if (array != null && !Intrinsics.areEqual(array.toString(),
                                    StringDecoder.decode(new byte[]{},
                                    new byte[]{}))
                                    && Intrinsics.areEqual(AppFacade.getBuildVersion(),
                                    VipPurchaseManager.access$getRepository$p($manager).getVip())) {
                                // Code 1 is recorded, and control skips the fetch and goes
                                // straight to the write-back, which stores the cached array again.
                                $dataSource.element = 1;
                                Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                                break l1;
                            }
                            // start is zeroed before the try so the handlers always have a value
                            // to subtract from, even if setVip throws before the clock is read.
                            start = 0L;
                            try {
                                if (false) {
                                    throw (ApiException) null;
                                }
                                // The version tag is written before the fetch, whether or not the
                                // fetch later succeeds.
                                if (!Intrinsics.areEqual(VipPurchaseManager.access$getRepository$p($manager).getVip(),
                                        AppFacade.getBuildVersion())) {
                                    VipPurchaseManager.access$getRepository$p($manager)
                                            .setVip(AppFacade.getBuildVersion());
                                }
                                start = System.currentTimeMillis();
                                CoroutineDispatcher io = Dispatchers.getIO();
                                VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine fetch =
                                        new VipPurchaseManager$LoadGoodsCoroutine$FetchGoodsJsonCoroutine($manager, null);
                                // startTime and label are saved before withContext because a
                                // suspension returns from this method, and on resume the label-1
                                // branch reads them back.
                                startTime = start;
                                this.label = 1;
                                // Runs FetchGoodsJsonCoroutine on the IO dispatcher. If it
                                // completes without suspending, outcome is already the array.
                                outcome = BuildersKt.withContext(io, fetch, this);
                                if (outcome == suspended) {
                                    return suspended;
                                }
                            } catch (ApiException apiException1) {
                                apiException = apiException1;
                                break l3;
                            } catch (Exception e1) {
                                e = e1;
                                break l4;
                            }
                        }
                        try {
                            if (false) {
                                throw (ApiException) null;
                            }
                            // Reached both straight after a non-suspending withContext and after a
                            // resume. The fetched array may be null, which later sends the run to
                            // onError.
                            array = (JSONArray) outcome;
                            // Elapsed time covers only the IO fetch. For example, a start of 1000
                            // and a current time of 1350 logs 350 ms.
                            long elapsed = System.currentTimeMillis() - start;
                            // In this $default call, 56 (binary 111000) marks the last three of
                            // the six parameters as defaulted, so the nulls passed for them are
                            // replaced by their defaults.
                            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    elapsed,
                                    StringDecoder.decode(new byte[]{},
                                    new byte[]{}), null, null, null, 56, null);
                            // Code 2 records that the array came from a fresh fetch.
                            $dataSource.element = 2;
                            break l1;
                        } catch (ApiException apiException1) {
                            apiException = apiException1;
                            break l3;
                        } catch (Exception e1) {
                            e = e1;
                        }
                    }
                    // General failures, including a failure rethrown on resume, are printed and
                    // logged with elapsed time and the exception message. Control then goes to the
                    // line that discards the array.
                    e.printStackTrace();
                    long elapsed = System.currentTimeMillis() - start;
                    String message = e.getMessage();
                    // Mask 32 (binary 100000) defaults only the sixth parameter, so the decoded
                    // label and the message are both logged.
                    EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed,
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}), message, null, 32, null);
                    break l2;
                }
                // ApiException is caught ahead of the general handler so that its numeric code and
                // error message are logged on their own.
                long elapsed = System.currentTimeMillis() - start;
                String code = String.valueOf(apiException.getCode());
                String errorMessage = apiException.getErrorMessage();
                EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        code, errorMessage, null, 32, null);
                Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + apiException.getCode()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + apiException.getErrorMessage()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + apiException,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                apiException.printStackTrace();
            }
            // Both failure handlers fall through to here, and the null array makes the else branch
            // below report onError.
            array = null;
        }
        // The loading flag is cleared on every path that reaches this line: cache or fetch,
        // success or failure.
        VipPurchaseManager.access$setLoaded$p($manager, false);
        // This is the same usability test as the cache check, applied to whichever array was
        // chosen, so a reused cached array is written back as well.
        if (array != null && !Intrinsics.areEqual(array.toString(),
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The raw JSON is stored first. The repository starts as VipDataStore.INSTANCE, which
            // the cast below expects.
            VipPurchaseManager.access$getRepository$p($manager).setJson(array);
            VipDataStore store = (VipDataStore) VipPurchaseManager.access$getRepository$p($manager);
            String json = array.toString();
            // The selected provider's fromJson parses the JSON text using the TypeToken's type and
            // stores the resulting group list.
            store.setVipGoodsGroups((List) ProviderRegistry.select(true).fromJson(json,
                    new VipPurchaseManager$LoadGoodsCoroutine$VipGoodsGroupListToken().getType()));
            // The same array is parsed separately by VipJsonParser to build the flat goods list.
            List<VipGoodsGroup> groups = VipJsonParser.INSTANCE.parseVipGoodsGroups(array);
            ArrayList<VipGoods> goodsList = new ArrayList<>();
            // Goods from all groups are concatenated in group order, and groups with no goods add
            // nothing. For example, groups holding 2, 0 and 3 goods give 5 entries.
            if (!groups.isEmpty()) {
                for (VipGoodsGroup group : groups) {
                    if (!group.getGoods().isEmpty()) {
                        goodsList.addAll(group.getGoods());
                    }
                }
            }
            // An empty flattened list leaves the repository's previous goods list in place,
            // although the JSON and the groups were still replaced.
            if (!goodsList.isEmpty()) {
                VipPurchaseManager.access$getRepository$p($manager).setVipGoods(goodsList);
            }
            $onSuccess.invoke(Boxing.boxInt($dataSource.element), array.toString());
        } else {
            Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            onError = $onError;
            string = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            // Unlike the network path, which sends a resource string, this failure sends a decoded
            // constant message.
            onError.invoke(string);
        }
        return Unit.INSTANCE;
    }
}
