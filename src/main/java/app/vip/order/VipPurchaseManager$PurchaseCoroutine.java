/*
 * A suspend block launched by checkAndPay that requests a signed order for an equity and starts
 * payment with it. After a network check it maps the caller's pay type to an order type and a
 * flag, calls onStart, then runs RequestPurchaseCoroutine on the IO dispatcher and times the call.
 * A non-empty order string triggers onResult(true), then showPayDialog for pay type 43 or
 * startPayment for the others. An empty or null result, a general exception or an ApiException
 * each end with a failure report on resultCallback and, except for ApiException code -1, with
 * onResult(false).
 */
package app.vip.order;

import android.content.Context;

import app.equity.EquityEntry;

import app.bundle.Logger;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.crypto.EventLogger;
import app.crypto.NetUtils;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Ref.IntRef;

import strings.StringDecoder;

import syoo.StringIds;

import app.net.ApiException;

import app.analytics2.AppFacade;

import kotlin.ResultKt;
import kotlin.Unit;

public final class VipPurchaseManager$PurchaseCoroutine extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * 0 before the request and 1 once withContext has been entered; any other value throws.
     */
    public int label;
    /**
     * The pay-failed text, saved across the suspension so the failure reports after resume can use
     * it.
     */
    public Object failMessage;
    /**
     * Log text built from the order id and the order type, saved across the suspension for the
     * timing events.
     */
    public Object requestInfo;
    /**
     * Request start in epoch milliseconds, saved across the suspension.
     */
    public long startTime;
    public final Function4<String, String, String, Boolean, Unit> $resultCallback;
    public final String $orderId;
    /**
     * The caller's pay type. Values 43, 52, 54 and 55 get special handling below.
     */
    public final int $payType;
    public final EquityEntry $equity;
    public final int $unitCount;
    /**
     * May be null. When present it is called with the order id before the request.
     */
    public final Function1<String, Unit> $onStart;
    /**
     * May be null. It is called with the order id, a success flag and a message, which is null on
     * success.
     */
    public final Function3<String, Boolean, String, Unit> $onResult;
    /**
     * May be null. It is called only for ApiException codes 10035 and 44005.
     */
    public final Function0<Unit> $onLogout;
    public final VipPurchaseManager $manager;
    public final Context $context;
    /**
     * Passed on to showPayDialog or startPayment as their completion function.
     */
    public final Function1<String, Unit> $callback;
    /**
     * Holds the appId from checkAndPay, which startPayment receives as its appId.
     */
    public final String $onVipEvent;

    public VipPurchaseManager$PurchaseCoroutine(
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> resultCallback,
            String orderId, int payType, EquityEntry equity, int unitCount, Function1<? super String, Unit> onStart,
            Function3<? super String, ? super Boolean, ? super String, Unit> onResult, Function0<Unit> onLogout,
            VipPurchaseManager manager, Context context, Function1<? super String, Unit> callback, String onVipEvent,
            Continuation<? super VipPurchaseManager$PurchaseCoroutine> completion) {
        super(2, (Continuation) completion);
        $resultCallback = (Function4<String, String, String, Boolean, Unit>) resultCallback;
        $orderId = orderId;
        $payType = payType;
        $equity = equity;
        $unitCount = unitCount;
        $onStart = (Function1<String, Unit>) onStart;
        $onResult = (Function3<String, Boolean, String, Unit>) onResult;
        $onLogout = onLogout;
        $manager = manager;
        $context = context;
        $callback = (Function1<String, Unit>) callback;
        $onVipEvent = onVipEvent;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new VipPurchaseManager$PurchaseCoroutine($resultCallback, $orderId,
                $payType, $equity, $unitCount, $onStart, $onResult, $onLogout, $manager, $context, $callback,
                $onVipEvent, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((VipPurchaseManager$PurchaseCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        String info;
        long start;
        ApiException apiException;
        String failMessage;
        // Labels route the failures. Breaking l1 or l2 reaches the ApiException handler at the
        // end, and breaking l3 or l4 reaches the general Exception handler.
        l1: {
            l2: {
                Exception e;
                l3: {
                    l4: {
                        Object outcome;
                        // Label 1: start, failMessage and info are restored, then the order string
                        // is taken from $result or its failure is rethrown into the handlers.
                        if (label != 0) {
                            if (label != 1) {
                                throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                            }
                            start = this.startTime;
                            failMessage = (String) this.failMessage;
                            info = (String) requestInfo;
                            try {
                                if (false) {
                                    throw (ApiException) null;
                                }
                                ResultKt.throwOnFailure($result);
                                outcome = $result;
                            } catch (ApiException apiException1) {
                                apiException = apiException1;
                                break l1;
                            } catch (Exception e1) {
                                e = e1;
                                break l3;
                            }
                        } else {
                            ResultKt.throwOnFailure($result);
                            // This check uses the application context from AppFacade, not
                            // $context.
                            if (!NetUtils.instance.isNetworkAvailable(AppFacade.getContext())) {
                                Logger.e(StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                        StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                                Function4<String, String, String, Boolean, Unit> callback = $resultCallback;
                                String orderId = $orderId;
                                String string = AppFacade.getContext().getString(StringIds.network_unavailable);
                                Boolean b = Boxing.boxBoolean(false);
                                // The offline report ends the run with FALSE, and neither onStart
                                // nor onResult is called.
                                callback.invoke(orderId, string,
                                        StringDecoder.decode(new byte[]{}, new byte[]{}), b);
                                return Unit.INSTANCE;
                            }
                            // orderType starts as the pay type and is adjusted below. It is an
                            // IntRef so that RequestPurchaseCoroutine reads the same holder.
                            IntRef orderType = new IntRef();
                            orderType.element = $payType;
                            if ($equity.isSubscription()) {
                                int type = $payType;
                                // For subscription equities, pay types 52 and 55 become order type
                                // 53.
                                if (type == 52 || type == 55) {
                                    Logger.e(StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                            StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                    orderType.element = 53;
                                }
                            }
                            int type = $payType;
                            // Pay type 54 becomes 52 in all cases. Worked cases: 54 gives order 52
                            // with flag 1; 55 on a subscription gives 53 with flag 1; 55 otherwise
                            // stays 55 with flag 1; 52 on a subscription gives 53 with flag 0.
                            orderType.element = type == 54 ? 52 : orderType.element;
                            int flag;
                            if (type != 54 && type != 55) {
                                flag = 0;
                            } else {
                                flag = 1;
                            }
                            // info joins decoded separators with the order id and the final order
                            // type, for the debug log and the timing events.
                            info = StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + $orderId
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderType.element;
                            Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + info + StringDecoder.decode(new byte[]{}, new byte[]{}) + flag
                                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + $unitCount,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            Function1<String, Unit> onStart = $onStart;
                            // onStart fires before the request, so it is called even when the
                            // request later fails.
                            if (onStart != null) {
                                onStart.invoke($orderId);
                            }
                            // The pay-failed text is fetched before the request so that every
                            // failure handler below has it.
                            failMessage = AppFacade.getContext().getString(StringIds.pay_failed);
                            // start is zeroed so the handlers always have a value to subtract
                            // from, even if the setup throws before the clock is read.
                            start = 0L;
                            try {
                                if (false) {
                                    throw (ApiException) null;
                                }
                                start = System.currentTimeMillis();
                                CoroutineDispatcher io = Dispatchers.getIO();
                                VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine request =
                                        new VipPurchaseManager$PurchaseCoroutine$RequestPurchaseCoroutine($manager,
                                        $equity, orderType, flag, $unitCount, null);
                                // requestInfo, failMessage, startTime and label are all saved
                                // before withContext, because a suspension returns from this
                                // method and the label-1 branch restores them on resume.
                                requestInfo = info;
                                this.failMessage = failMessage;
                                this.startTime = start;
                                this.label = 1;
                                // Runs RequestPurchaseCoroutine on the IO dispatcher. If it
                                // completes without suspending, outcome is already the order
                                // string.
                                outcome = BuildersKt.withContext(io, request, this);
                                if (outcome == suspended) {
                                    return suspended;
                                }
                            } catch (ApiException apiException1) {
                                apiException = apiException1;
                                break l2;
                            } catch (Exception e1) {
                                e = e1;
                                break l4;
                            }
                        }
                        String order;
                        try {
                            if (false) {
                                throw (ApiException) null;
                            }
                            // Reached directly or after a resume. The cast accepts null, and the
                            // check below handles it.
                            order = (String) outcome;
                            long elapsed = System.currentTimeMillis() - start;
                            // In this $default call, mask 24 (binary 11000) marks the fourth and
                            // fifth parameters as defaulted, while info is passed as the sixth.
                            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    elapsed,
                                    StringDecoder.decode(new byte[]{},
                                    new byte[]{}), null, null, info, 24, null);
                        } catch (ApiException apiException1) {
                            apiException = apiException1;
                            break l2;
                        } catch (Exception e1) {
                            e = e1;
                            break l4;
                        }
                        // The inner expression is 1 for an empty string, so this tests for an
                        // order that is both non-null and non-empty.
                        if (order != null && (order.length() == 0 ? 1 : 0) == 0) {
                            Function3<String, Boolean, String, Unit> onResult = $onResult;
                            if (onResult != null) {
                                // onResult(true) reports that the order request succeeded. The
                                // payment outcome arrives later through the listeners that call
                                // resultCallback.
                                onResult.invoke($orderId, Boxing.boxBoolean(true), null);
                            }
                            Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + order,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // Pay type 43 goes through the WeChat pay dialog
                            if ($payType == 43) {
                                VipPurchaseManager.access$dispatchPayment($manager, $context, order, $resultCallback,
                                        $orderId, $callback);
                            } else {
                                // Every other pay type goes to startPayment, which needs an
                                // Activity context and branches on the equity status.
                                VipPurchaseManager.access$payWithContext($manager, $context, $resultCallback, $orderId,
                                        $equity, order, $onVipEvent, $callback);
                            }
                            return Unit.INSTANCE;
                        }
                        // A null or empty order: the pay-failed hint is reported with FALSE,
                        // followed by onResult(false).
                        Logger.e(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Function4<String, String, String, Boolean, Unit> callback = $resultCallback;
                        String orderId = $orderId;
                        Boolean b = Boxing.boxBoolean(false);
                        callback.invoke(orderId, failMessage,
                                StringDecoder.decode(new byte[]{},
                                new byte[]{}), b);
                        Function3<String, Boolean, String, Unit> onResult = $onResult;
                        if (onResult != null) {
                            onResult.invoke($orderId, Boxing.boxBoolean(false), failMessage);
                        }
                        return Unit.INSTANCE;
                    }
                }
                // General exceptions, including a failure rethrown on resume, are timed and logged
                // with the message and info.
                long elapsed = System.currentTimeMillis() - start;
                String message = e.getMessage();
                EventLogger.logTimestamped(StringDecoder.decode(new byte[]{},
                        new byte[]{}), elapsed,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}), message, info);
                // The detail is a decoded prefix plus the exception message; a null message is
                // appended as the text null.
                $resultCallback.invoke($orderId, failMessage,
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + e.getMessage(), Boxing.boxBoolean(false));
                Function3<String, Boolean, String, Unit> onResult = $onResult;
                if (onResult != null) {
                    onResult.invoke($orderId, Boxing.boxBoolean(false), failMessage);
                }
                return Unit.INSTANCE;
            }
        }
        // The ApiException handler times and logs the failure, then uses the code to decide what
        // the caller sees.
        long elapsed = System.currentTimeMillis() - start;
        String code = String.valueOf(apiException.getCode());
        String errorMessage = apiException.getErrorMessage();
        EventLogger.logTimestamped(StringDecoder.decode(new byte[]{},
                new byte[]{}), elapsed,
                StringDecoder.decode(new byte[]{}, new byte[]{}), code, errorMessage,
                info);
        Logger.e(StringDecoder.decode(new byte[]{},
                new byte[]{}) + apiException.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + apiException.getErrorMessage(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The exception message falls back to the pay-failed text when it is null.
        String message = apiException.getMessage();
        if (message == null) {
            message = failMessage;
        }
        int errorCode = apiException.getCode();
        // Code -1 reports the request-error text with the code as detail and skips onResult.
        if (errorCode != -1) {
            if (errorCode == 10031) {
                Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Code 10031 reports a decoded hint, with the code as the detail.
                String hint = StringDecoder.decode(new byte[]{}, new byte[]{});
                $resultCallback.invoke($orderId, hint, String.valueOf(apiException.getCode()), Boxing.boxBoolean(false));
                Function3<String, Boolean, String, Unit> onResult = $onResult;
                if (onResult != null) {
                    onResult.invoke($orderId, Boxing.boxBoolean(false), hint);
                }
                return Unit.INSTANCE;
            }
            Function3<String, Boolean, String, Unit> onResult;
            // Any other code reports the pay-failed hint with the code and message joined as
            // detail. For example, code 500 with message timeout gives 500timeout.
            if (errorCode != 10035 && errorCode != 44005) {
                $resultCallback.invoke($orderId, failMessage, apiException.getCode() + "" + message,
                        Boxing.boxBoolean(false));
                onResult = $onResult;
                if (onResult != null) {
                    onResult.invoke($orderId, Boxing.boxBoolean(false), message);
                }
            } else {
                Logger.e(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Codes 10035 and 44005 replace the message with a decoded text and call onLogout
                // before reporting.
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
                Function0<Unit> onLogout = $onLogout;
                if (onLogout != null) {
                    onLogout.invoke();
                }
                $resultCallback.invoke($orderId, message, String.valueOf(apiException.getCode()),
                        Boxing.boxBoolean(false));
                onResult = $onResult;
                if (onResult != null) {
                    onResult.invoke($orderId, Boxing.boxBoolean(false), message);
                }
            }
        } else {
            String string = AppFacade.getContext().getString(StringIds.request_error);
            $resultCallback.invoke($orderId, string, String.valueOf(apiException.getCode()), Boxing.boxBoolean(false));
        }
        return Unit.INSTANCE;
    }
}
