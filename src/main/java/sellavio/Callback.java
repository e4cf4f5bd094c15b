/*
 * Receives OkHttp's result for one HttpTask and passes it to the task's ResultCallback on the main
 * thread. It calls the callback directly when already on that thread, otherwise it posts a
 * SuccessRunnable or FailureRunnable to a main-looper Handler kept on the task. A response body is
 * decoded to text and kept in responseBody so a posted SuccessRunnable can read it later, and a
 * body that cannot be read is turned into a failure. Both paths then report an event with the
 * request URL to the AccountSdk listener, if one is registered.
 */
package sellavio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import strings.StringDecoder;
import account.AccountSdk;

public class Callback implements okhttp3.Callback {
    public final HttpTask task;
    /**
     * Decoded body text. It is written before any SuccessRunnable is posted and is null until
     * then.
     */
    public String responseBody;

    public Callback(HttpTask task) {
        this.task = task;
        this.responseBody = null;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Failures report code -4113 with the exception's message and then onFinish. This happens
        // directly when already on the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.task.builder.callback != null) {
                this.task.builder.callback.onFailure(-4113, e.getMessage());
                this.task.builder.callback.onFinish();
            }
        } else {
            // The Handler is created lazily and stored on the task, so later results for the same
            // task reuse it.
            if (this.task.handler == null) {
                this.task.handler = new Handler(Looper.getMainLooper());
            }

            this.task.handler.post(new FailureRunnable(this, e));
        }

        // The listener event is sent from whichever thread this runs on, after the delivery has
        // been made or posted.
        if (AccountSdk.getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), this.task.builder.url);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            AccountSdk.getListener().onEvent(67244149, bundle);
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        // A response arrived, so the retry budget used by HttpTask's interceptor goes back to 0.
        // The next timeout on this task can then be retried once more.
        this.task.retryCount.set(0);
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        // The task's charset is the fallback. A charset named in Content-Type wins, and if reading
        // it throws, the fallback stays.
        Charset charset = HttpTask.getCharset(this.task);
        if (contentType != null) {
            try {
                charset = contentType.charset(HttpTask.getCharset(this.task));
            } catch (Exception ignored) {
            }
        }

        try {
            // bytes() reads the whole body. An error here is rerouted to onFailure, so the caller
            // gets -4113 and the success event below is skipped.
            this.responseBody = new String(responseBody.bytes(), charset.name());
        } catch (Exception e) {
            onFailure(call, new IOException(e.getMessage(), e));
            return;
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.task.builder.callback != null) {
                try {
                    if (this.task.builder.responseParser == null) {
                        this.task.builder.callback.onSuccess(this.responseBody);
                    } else {
                        this.task.builder.callback.onSuccess(this.task.builder.responseParser.parseResponse(false, this.responseBody));
                    }
                } catch (ApiException e) {
                    this.task.builder.callback.onFailure(e.getCode(), e.getMessage());
                }

                this.task.builder.callback.onFinish();
            }
        } else {
            if (this.task.handler == null) {
                this.task.handler = new Handler(Looper.getMainLooper());
            }

            // Parsing then happens later, on the main thread, inside SuccessRunnable.
            this.task.handler.post(new SuccessRunnable(this));
        }

        if (AccountSdk.getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), this.task.builder.url);
            // The second entry is a fixed decoded value, not the response text.
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), 
                    StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            AccountSdk.getListener().onEvent(67244149, bundle);
        }

    }
}
