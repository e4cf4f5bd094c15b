/*
 * Delivers a transport failure on the main thread after Callback posts it. It calls onFailure with
 * code -4113 and the exception's message, then onFinish, or does nothing if the builder has no
 * callback.
 */
package sellavio;

import java.io.IOException;

public class FailureRunnable implements Runnable {
    public final Callback callback;
    public final IOException error;

    @Override
    public void run() {
        if (this.callback.task.builder.callback != null) {
            this.callback.task.builder.callback.onFailure(-4113, this.error.getMessage());
            this.callback.task.builder.callback.onFinish();
        }

    }

    public FailureRunnable(Callback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }
}
