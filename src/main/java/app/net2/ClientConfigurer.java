/*
 * Lets callers adjust each ApiClient's OkHttp builder after the default DNS and interceptor are
 * set.
 */
package app.net2;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
