/*
 * Provides a countdown ticker built on a Kotlin Flow, plus small helpers for day arithmetic,
 * preference writing, logging and toasts. launchTicker wraps a hand-written suspend state machine
 * in a cold flow. It attaches start, completion and per-value callbacks, then launches collection
 * in the caller's scope and returns the Job so the caller can cancel the ticker. daysFromNow and
 * millisFromNowDays convert between day counts and epoch milliseconds and log each result through
 * ParamUtilsKt.logDefault.
 */
package app.crypto;

import android.app.Activity;
import android.widget.Toast;

import app.analytics2.AppFacade;
import app.bundle.ParamUtilsKt;
import strings.StringDecoder;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class FlowHelper {

    /**
     * Emits events, events-1, …, 0, which is events+1 values. For example, events 3 gives 3, 2, 1,
     * 0 with a one-second pause after each value, including after 0, so completion comes about
     * four seconds after start. A negative events gives an empty range, so onStart and then
     * onCompletion run with no call to action. action must be non-null; onStart and onCompletion
     * may be null.
     */
    public static final Job launchTicker(
            final int events,
            CoroutineScope coroutineScope,
            final Function1<? super Integer, Unit> action,
            final Function0<Unit> onStart,
            final Function0<Unit> onCompletion
    ) {
        // Counts down from events to 0, pausing one second after each emitted value
        final class CountdownBlock extends SuspendLambda
                implements Function2<FlowCollector<? super Integer>, Continuation<? super Unit>, Object> {
            /**
             * Resume point of the state machine: 0 means a fresh start, 1 means resumed after a
             * suspended emit, and 2 means resumed after a suspended delay.
             */
            public int label;
            /**
             * The iterator and collector are saved into fields before every suspending call so
             * that the loop can continue with the same range position after resumption.
             */
            public Object iterator;
            public Object collector;

            public CountdownBlock(Continuation<? super CountdownBlock> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                CountdownBlock callback = new CountdownBlock((Continuation) continuation);
                // The FlowCollector handed to create is the flow's receiver; invokeSuspend reads
                // it back at label 0.
                callback.collector = obj;
                return (Continuation<Unit>) (Continuation) callback;
            }

            @Override
            public final Object invoke(FlowCollector<? super Integer> flowCollector,
                    Continuation<? super Unit> continuation) {
                return ((CountdownBlock) (Object) create(flowCollector, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                int currentLabel = this.label;
                Iterator it;
                FlowCollector flowCollector;
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        if (currentLabel != 2) {
                            // Any other label means the machine was resumed in a state it never
                            // sets.
                            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // Resumed after a delay, so control falls into the loop to take the next
                        // value.
                        it = (Iterator) this.iterator;
                        flowCollector = (FlowCollector) this.collector;
                        ResultKt.throwOnFailure(obj);
                    } else {
                        // Resumed after an emit, so the one-second pause still has to happen
                        // before the loop takes the next value.
                        it = (Iterator) this.iterator;
                        flowCollector = (FlowCollector) this.collector;
                        ResultKt.throwOnFailure(obj);
                        this.collector = flowCollector;
                        this.iterator = it;
                        this.label = 2;
                        if (DelayKt.delay(1000, this) == coroutine_suspended) {
                            return coroutine_suspended;
                        }
                    }
                } else {
                    ResultKt.throwOnFailure(obj);
                    flowCollector = (FlowCollector) this.collector;
                    // downTo builds an inclusive descending range, so both events and 0 are
                    // emitted.
                    it = RangesKt.downTo(events, 0).iterator();
                }
                // Each pass saves state and sets the label before a suspending call. If emit or
                // delay suspends, the method returns and is later re-entered at the matching
                // label. If neither suspends, the loop keeps running synchronously.
                do {
                    if (!it.hasNext()) {
                        return Unit.INSTANCE;
                    }
                    Integer intValue = Boxing.boxInt(((IntIterator) it).nextInt());
                    this.collector = flowCollector;
                    this.iterator = it;
                    this.label = 1;
                    if (flowCollector.emit(intValue, this) == coroutine_suspended) {
                        return coroutine_suspended;
                    }
                    this.collector = flowCollector;
                    this.iterator = it;
                    this.label = 2;
                } while (DelayKt.delay(1000, this) != coroutine_suspended);
                return coroutine_suspended;
            }
        }
        // Runs onStart once, before the first value reaches the collector.
        final class StartBlock extends SuspendLambda
                implements Function2<FlowCollector<? super Integer>, Continuation<? super Unit>, Object> {
            public int label;

            public StartBlock(Continuation<? super StartBlock> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                return (Continuation<Unit>) (Continuation) new StartBlock((Continuation) continuation);
            }

            @Override
            public final Object invoke(FlowCollector<? super Integer> flowCollector,
                    Continuation<? super Unit> continuation) {
                return ((StartBlock) (Object) create(flowCollector, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label == 0) {
                    ResultKt.throwOnFailure(obj);
                    Function0<Unit> function0 = onStart;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Runs onCompletion when the flow stops, whether it ends normally, fails or is cancelled.
        // The Throwable argument is ignored, so failures are not reported through this callback.
        // Each invoke builds a fresh instance rather than reusing this one.
        final class CompletionBlock extends SuspendLambda
                implements Function3<FlowCollector<? super Integer>, Throwable, Continuation<? super Unit>, Object> {
            public int label;

            public CompletionBlock(Continuation<? super CompletionBlock> continuation) {
                super(3, (Continuation) continuation);
            }

            @Override
            public final Object invoke(FlowCollector<? super Integer> flowCollector, Throwable throwable,
                    Continuation<? super Unit> continuation) {
                return new CompletionBlock((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label == 0) {
                    ResultKt.throwOnFailure(obj);
                    Function0<Unit> function0 = onCompletion;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
        // Forwards each emitted value to action. The untyped invoke unboxes the value so that the
        // generic Function2 call from onEach reaches the int overload.
        final class EachBlock extends SuspendLambda implements Function2<Object, Object, Object> {
            public int value;
            public int label;

            public EachBlock(Continuation<? super EachBlock> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                EachBlock callback = new EachBlock((Continuation) continuation);
                callback.value = ((Number) obj).intValue();
                return (Continuation<Unit>) (Continuation) callback;
            }

            public final Object invoke(int i, Continuation<? super Unit> continuation) {
                return ((EachBlock) (Object) create(Integer.valueOf(i), continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                return invoke(((Number) obj).intValue(), (Continuation) obj2);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label == 0) {
                    ResultKt.throwOnFailure(obj);
                    int current = this.value;
                    action.invoke(Boxing.boxInt(current));
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
        // flowOn(main) applies only to the upstream countdown, so emit and delay run on the main
        // dispatcher. The onStart, onCompletion and onEach operators placed after it run in the
        // context of the coroutine launched in coroutineScope. onCompletion sits downstream of
        // onStart, so it also runs if onStart throws.
        Flow<Integer> flowOf = FlowKt.flow(new CountdownBlock(null));
        CoroutineDispatcher main = Dispatchers.getMain();
        return FlowKt.launchIn(
                FlowKt.onEach(
                        FlowKt.onCompletion(
                                FlowKt.onStart(
                                        FlowKt.flowOn(flowOf, main),
                                        new StartBlock(null)
                                ),
                                new CompletionBlock(null)
                        ),
                        new EachBlock(null)
                ),
                coroutineScope
        );
    }

    /**
     * Compares whole UTC day numbers rather than elapsed time, and drops the sign. For example,
     * now at 1.5 days after the epoch and time at 0.9 days give day numbers 1 and 0, so the result
     * is 1 even though only 0.6 days separate them. Integer division truncates toward zero, so
     * times before 1970 round toward day 0.
     */
    public static final int daysFromNow(long time) {
        long now = new Date().getTime();
        // 86,400,000 ms per day; the product fits in int before it is widened to long.
        long oneDay = 1000 * 60 * 60 * 24;
        long days = Math.abs(now / oneDay - time / oneDay);
        String prefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String middle = StringDecoder.decode(new byte[]{},
                new byte[]{});
        int dayCount = (int) days;
        ParamUtilsKt.logDefault(prefix + time + middle + dayCount
                + StringDecoder.decode(new byte[]{}, new byte[]{}), null,
                2, null);
        return dayCount;
    }

    public static final void logMessage(String key) {
        PreferencesUtils.putString2(PreferencesUtils.defaultNameB, AppFacade.getContext(),
                PreferencesUtils.defaultNameC, key);
    }

    /**
     * Calendar field 6 is DAY_OF_YEAR. Adding to it rolls over month and year boundaries and keeps
     * the current local time of day in the default time zone. For example, 7 gives the same
     * wall-clock time one week ahead, and negative values move back.
     */
    public static final long millisFromNowDays(int lengthDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(6, lengthDays);
        long timeInMillis = calendar.getTimeInMillis();
        ParamUtilsKt.logDefault(StringDecoder.decode(new byte[]{}, new byte[]{}) + lengthDays
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeInMillis,
                null, 2, null);
        return timeInMillis;
    }

    /**
     * Toast.makeText needs a thread with a Looper, which normally means calling this from the main
     * thread.
     */
    public static final void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
