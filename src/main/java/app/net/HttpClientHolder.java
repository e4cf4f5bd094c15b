package app.net;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mmsimg.Util;

import mtm.Dispatcher;
import mtm.OkHttpClient;
import mtm.Request;
import app.net.Response;

import strings.StringDecoder;

public class HttpClientHolder {

    public static Dispatcher executor;
    public static OkHttpClient client;

    public static OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .dispatcher(getExecutor())
                    .y2ay(getTimeoutSeconds(), TimeUnit.SECONDS)
                    .aggym82(20L, TimeUnit.SECONDS)
                    .o7iy2ay82(20L, TimeUnit.SECONDS)
                    .s8iy(true)
                    .yiyta(true)
                    .i2s();
        }
        return client;
    }

    public static boolean isMarked(Response response) {
        String marker = response.it2yytyty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return marker != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(marker);
    }

    public static Dispatcher getExecutor() {
        if (executor == null) {
            executor = new Dispatcher(new ThreadPoolExecutor(
                    0,
                    3,
                    10L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    Util.threadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
            ));
        }

        executor.as82(3);
        executor.syittsoai(3);
        return executor;
    }

    public static int getTimeoutSeconds() {
        return 15;
    }

    public static Response execute2(OkHttpClient core, Request request) throws Exception {
        return core
                .newCall(request)
                .execute();
    }
}
