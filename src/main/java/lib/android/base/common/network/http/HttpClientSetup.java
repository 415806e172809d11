/*
 * Caches one client, built lazily from the stored builder. configure swaps the builder and drops
 * the cached client, so the next getClient builds from the new one. Both methods are synchronized,
 * so all threads share a single client.
 */
package lib.android.base.common.network.http;

import okhttp3.OkHttpClient;

/**
 * Holds the app's configured HTTP client: the application hands its builder over once, and the
 * network layer builds the client from it the first time it sends.
 */
public class HttpClientSetup {
    private static OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private static OkHttpClient client;

    public static synchronized void configure(OkHttpClient.Builder configured) {
        builder = configured;
        client = null;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }
}
