/*
 * Delivers a successful response on the main thread after Callback posts it. The stored body is
 * passed as-is or through the builder's parser, a parser ApiException becomes onFailure with its
 * code, and onFinish follows either way. Nothing runs when the builder has no callback.
 */
package sellavio;

public class SuccessRunnable implements Runnable {
    public final Callback callback;

    @Override
    public void run() {
        // Reads the body text that Callback stored before posting, so parsing happens here on the
        // main thread.
        if (this.callback.task.builder.callback != null) {
            try {
                if (this.callback.task.builder.responseParser == null) {
                    this.callback.task.builder.callback.onSuccess(this.callback.responseBody);
                } else {
                    this.callback.task.builder.callback.onSuccess(this.callback.task.builder.responseParser.parseResponse(false, this.callback.responseBody));
                }
            } catch (ApiException e) {
                this.callback.task.builder.callback.onFailure(e.getCode(), e.getMessage());
            }

            this.callback.task.builder.callback.onFinish();
        }

    }

    public SuccessRunnable(Callback callback) {
        this.callback = callback;
    }
}
