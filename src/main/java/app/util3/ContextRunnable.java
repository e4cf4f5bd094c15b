/*
 * Runnable base that holds its Context only weakly and skips its work once that Context is gone or
 * ContextUtil does not accept it.
 */
package app.util3;

import android.content.Context;

import androidx.annotation.CallSuper;

import java.lang.ref.WeakReference;

public abstract class ContextRunnable
implements Runnable {
    public final WeakReference<Context> contextRef;

    public ContextRunnable(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public abstract void doRun(Context context);

    @Override
    @CallSuper
    public final void run() {
        // The referent may already have been collected, so it is checked before doRun receives it.
        Context context = this.contextRef.get();
        if (!ContextUtil.isValid(context)) {
            return;
        }
        this.doRun(context);
    }
}
