/*
 * An OrderSource base that keeps the latest ContextProvider given to subscribe and runs subclass
 * work as coroutines in its own MainScope. unsubscribe clears the provider only when the same
 * instance is passed, and release cancels the scope and with it every job started through launch.
 */
package ogog;

import app.vip.order.OrderSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** A manager bound to the screen that subscribes it; its work runs on the main scope until it is released. */
public abstract class ManagerBase implements OrderSource {
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public ContextProvider contextProvider;

    @Override
    public void subscribe(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void unsubscribe(ContextProvider contextProvider) {
        // Reference comparison: a screen unsubscribing after a newer one subscribed leaves the
        // newer provider in place.
        if (this.contextProvider == contextProvider) {
            this.contextProvider = null;
        }
    }

    @Override
    public void release() {
        // A cancelled scope starts no new work, so launch after release returns a job that is
        // already cancelled.
        CoroutineScopeKt.cancel(scope, null);
    }

    public final ContextProvider getContextProvider() {
        return contextProvider;
    }

    public final Job launch(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        // The default start mode schedules the block at once on the main dispatcher.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
