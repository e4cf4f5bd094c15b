/*
 * Transport contract that adds methods to prepare, start and stop a transport, resolve its
 * endpoint URL, and attach a request body through registerListener, as BaseTransport and
 * KeyedTransport implement them.
 */
package net.renvanix;

import android.content.Context;

import java.io.IOException;

import http.Transport;
import okhttp3.HttpUrl;
import okhttp3.Request;

import app.net2.ApiClient;

public interface ConnectionTransport extends Transport {
    void prepare() throws IOException;

    String getName();

    void registerListener(Request.Builder b);

    String getAppKey();

    HttpUrl resolveEndpoint() throws IOException;

    boolean isStarted();

    String getSessionId();

    void start(Context context, Request.Builder requestBuilder);

    void setCallback(ApiClient callback);

    void markStopped();
}
