package net.renvanix;

import android.content.Context;

import java.io.IOException;

import http.Endpoint;
import http.HttpRequest;
import http.Transport;

import app.net2.ApiClient;

public interface ConnectionTransport extends Transport {
    void prepare() throws IOException;

    String getName();

    void registerListener(HttpRequest.HttpRequestBuilder b);

    String getAppKey();

    Endpoint resolveEndpoint() throws IOException;

    boolean isStarted();

    String getSessionId();

    void start(Context context, HttpRequest.HttpRequestBuilder requestBuilder);

    void setCallback(ApiClient callback);

    void markStopped();
}
