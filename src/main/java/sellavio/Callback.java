package sellavio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import mtm.gm72y_2;
import mtm.sg_2;
import mtm.t2oy8_2;
import mtm.yy22_2;

import strings.StringDecoder;
import account.AccountSdk;

public class Callback implements gm72y_2 {
    public final HttpTask task;
    public String responseBody;

    public Callback(HttpTask task) {
        this.task = task;
        this.responseBody = null;
    }

    @Override
    public void onFailure(mtm.ym_2 call, IOException e) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.task.builder.callback != null) {
                this.task.builder.callback.onFailure(-4113, e.getMessage());
                this.task.builder.callback.onFinish();
            }
        } else {
            if (this.task.handler == null) {
                this.task.handler = new Handler(Looper.getMainLooper());
            }

            this.task.handler.post(new FailureRunnable(this, e));
        }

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
    public void onResponse(mtm.ym_2 call, yy22_2 response) {
        this.task.retryCount.set(0);
        sg_2 responseBody = response.tg28();
        t2oy8_2 contentType = responseBody.syittsoai();
        Charset charset = HttpTask.getCharset(this.task);
        if (contentType != null) {
            try {
                charset = contentType.myy2iaysa(HttpTask.getCharset(this.task));
            } catch (Exception ignored) {
            }
        }

        try {
            this.responseBody = new String(responseBody.i2s(), charset.name());
        } catch (Exception e) {
            if (this.task.builder.callback != null) {
                this.task.builder.callback.onFailure(-4113, e.getMessage());
                this.task.builder.callback.onFinish();
            }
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

            this.task.handler.post(new SuccessRunnable(this));
        }

        if (AccountSdk.getListener() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), this.task.builder.url);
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
