package melretro;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import concurrent.Threads;
import config.ConfigStore;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.ShareHelper;
import strings.StringDecoder;

public class HttpClientProvider {

    public static HttpClient client;
    public static final String timeoutKey = StringDecoder.decode(new byte[]{},new byte[]{});

    public static HttpClient getClient() {
        if (client == null) {
            HttpClient.HttpClientBuilder httpClientBuilder = new HttpClient.HttpClientBuilder()
                    .dispatcher(getDispatcher());

            long timeoutSec = getTimeoutSeconds();
            client = httpClientBuilder
                    .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .build();
        }
        return client;
    }

    public static boolean hasMatchingHeader(HttpResponse response) {
        String value = response.header(StringDecoder.decode(new byte[]{},new byte[]{}));
        return value != null && StringDecoder.decode(new byte[]{},new byte[]{}).equalsIgnoreCase(value);
    }

    public static ShareHelper dispatcher;

    public static ShareHelper getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new ShareHelper(new ThreadPoolExecutor(0, 3,
                    10L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(),
                    Threads.threadFactory(StringDecoder.decode(new byte[]{},new byte[]{}),false)));
        }
        dispatcher.setMaxRequests(3);
        dispatcher.setMaxRequestsPerHost(3);
        return dispatcher;
    }

    public static int getTimeoutSeconds() {
        int timeout = ConfigStore.readInt(timeoutKey, 15);
        if (timeout < 10)
            timeout = 15;
        return timeout;
    }

    public static HttpResponse execute(HttpClient client, HttpRequest request) throws IOException {
        return client.newCall(request).execute();
    }
}
