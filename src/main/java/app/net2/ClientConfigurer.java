package app.net2;

import http.HttpClient;

public interface ClientConfigurer {
    void configure(HttpClient.Builder builder);
}
