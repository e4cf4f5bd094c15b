/*
 * Bridges a suspending call to a platform message channel: initChannel stores a syittsoai_2 built
 * from a messenger and keyName in the static channel, and callForMap later sends a method name and
 * argument map through it and suspends until a callback resumes the continuation. ResultCallback
 * resumes with the reply when it is a Map and with gtm77882_2.syosy2() in every other case,
 * including error and notImplemented. CancelHandler resumes with the same fallback on cancellation
 * if the continuation is still active. initChannel has to run before callForMap, because the
 * channel is read at call time.
 */
package app.strings;

import strings.StringDecoder;
import app.coroutine.i2s_2;

import it8gtgo.gtm77882_2;

import java.util.Map;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import messaging.syittsoai_2;

import sat.ayoos_2;

import yt82.it2yytyty_2;
import yt82.mi_2;
import yt82.si_2;

public final class BridgeCaller {
    /**
     * Shared by every caller through this static field; written only by initChannel and read
     * through getChannel, so it stays null until initChannel has been called.
     */
    public static syittsoai_2 channel;

    /**
     * Channel name handed to the syittsoai_2 constructor in initChannel.
     */
    public static final String keyName = StringDecoder.decode(
            new byte[]{}, new byte[]{}
    );

    public static final BridgeCaller instance = new BridgeCaller();

    /**
     * Replaces any existing channel, so calls made afterwards go through the new messenger, while
     * callbacks already registered still resume their own continuations.
     */
    public final void initChannel(
            o7t2t2.y2ay_2 messenger
    ) {
        channel = new syittsoai_2(messenger, keyName);
    }

    /**
     * Takes an argument bitmask: for mask 2 or 3 the args become null, and for mask 0 or 1 they
     * are passed on unchanged; the call is then delegated to callForMap on thisObj.
     */
    public static Object callForMapWithDefault(
            BridgeCaller thisObj,
            String method,
            Map args,
            kotlin.coroutines.Continuation continuation,
            int mask,
            Object marker
    ) {
        // bit 2 of the mask means the arguments were omitted
        if ((mask & 2) != 0) args = null;
        return thisObj.callForMap(method, args, continuation);
    }

    public final Object callForMap(
            String method,
            Map<String, ?> args,
            kotlin.coroutines.Continuation<? super Map<String, String>> continuation
    ) {
        // Wraps the caller's continuation, after i2s_2.y2ay, so it can be resumed from a channel
        // callback and cancelled; initCancellability has to run before the handler is registered
        // and before getResult is read.
        CancellableContinuationImpl<Map<String, String>> cont =
                new CancellableContinuationImpl<>(
                        i2s_2.y2ay(continuation),
                        1
                );

        cont.initCancellability();

        Object result;
        try {
            si_2.tg28_2 companion = si_2.y2ay;

            // Registered before the message goes out, so it is in place for the whole wait.
            cont.invokeOnCancellation(new CancelHandler(cont));

            // With no channel, nothing is sent and no callback exists, so the continuation can be
            // resumed only through cancellation.
            syittsoai_2 ch = getChannel();
            mi_2 unit = null;
            if (ch != null) {
                ResultCallback callback = new ResultCallback(method, args, cont);
                ch.myy2iaysa(method, args, callback);
                unit = mi_2.tg28;
            }

            result = si_2.tg28(unit);
        } catch (Throwable t) {
            si_2.tg28_2 companion = si_2.y2ay;
            result = si_2.tg28(it2yytyty_2.tg28(t));
        }

        si_2.i2s(result);

        // getResult returns either the value already resumed or a marker if the call is still
        // waiting; when it equals ioa2o.y2ay_2.myy2iaysa(), the original continuation is handed to
        // oasyy2.y2mam_2.y2ay and that marker is returned.
        Object value = cont.getResult();
        if (value == ioa2o.y2ay_2.myy2iaysa()) {
            oasyy2.y2mam_2.y2ay(continuation);
        }
        return value;
    }

    public static final syittsoai_2 getChannel() {
        return channel;
    }

    /**
     * Channel reply handler; each of its three callbacks calls resumeWith on the stored
     * continuation exactly once.
     */
    public static final class ResultCallback
            implements syittsoai_2.myy2iaysa_2 {

        public final String methodName;

        public final Map<String, Object> arguments;

        public final CancellableContinuation<Map<String, String>> continuation;

        public ResultCallback(
                String methodName,
                Map<String, ?> arguments,
                CancellableContinuation<? super Map<String, String>> continuation
        ) {
            this.methodName = methodName;
            // Unchecked casts; the generic types are not checked at run time.
            this.arguments = (Map<String, Object>) arguments;
            this.continuation = (CancellableContinuation<Map<String, String>>) continuation;
        }

        @Override
        public void success(Object result) {
            // A null reply, or one that is not a Map, falls through to the fallback below. A Map
            // is passed on as is under an unchecked cast to String keys and values, so a
            // non-string entry shows up only when the caller reads it.
            if (result != null) {
                if (result instanceof Map) {
                    Map<?, ?> map = result instanceof Map ? (Map<?, ?>) result : null;

                    kotlin.coroutines.Continuation<Map<String, String>> c = this.continuation;
                    si_2.tg28_2 companion = si_2.y2ay;

                    c.resumeWith(
                            si_2.tg28(
                                    map == null ? gtm77882_2.syosy2() : (Map<String, String>) map
                            )
                    );
                    return;
                }
            }

            kotlin.coroutines.Continuation<Map<String, String>> c = this.continuation;
            si_2.tg28_2 companion = si_2.y2ay;

            c.resumeWith(
                    si_2.tg28(gtm77882_2.syosy2())
            );
        }

        /**
         * The error code, message and details are all dropped, so the caller cannot tell an error
         * reply from a non-map success; both resume with gtm77882_2.syosy2().
         */
        @Override
        public void error(
                String errorCode,
                String errorMessage,
                Object errorDetails
        ) {
            kotlin.coroutines.Continuation<Map<String, String>> c = this.continuation;
            si_2.tg28_2 companion = si_2.y2ay;

            c.resumeWith(
                    si_2.tg28(gtm77882_2.syosy2())
            );
        }

        @Override
        public void notImplemented() {
            kotlin.coroutines.Continuation<Map<String, String>> c = this.continuation;
            si_2.tg28_2 companion = si_2.y2ay;

            c.resumeWith(
                    si_2.tg28(gtm77882_2.syosy2())
            );
        }
    }

    /**
     * Cancellation callback of arity one, set by super(1); the untyped invoke casts its argument
     * to Throwable, delegates, and returns mi_2.tg28.
     */
    public static final class CancelHandler
            extends sm2y28yy.si_2
            implements ayoos_2 {

        public final CancellableContinuation<Map<String, String>> continuation;

        public CancelHandler(
                CancellableContinuation<? super Map<String, String>> continuation
        ) {
            super(1);
            this.continuation = (CancellableContinuation<Map<String, String>>) continuation;
        }

        @Override
        public Object invoke(Object throwable) {
            invoke((Throwable) throwable);
            return mi_2.tg28;
        }

        public final void invoke(Throwable throwable) {
            // The isActive check keeps it from resuming a continuation that a channel callback has
            // already completed.
            if (this.continuation.isActive()) {
                kotlin.coroutines.Continuation<Map<String, String>> c = this.continuation;
                si_2.tg28_2 companion = si_2.y2ay;

                c.resumeWith(
                        si_2.tg28(gtm77882_2.syosy2())
                );
            }
        }
    }
}
