/*
 * Only keeps the client and ignores the context, whereas the library also uses it to set up its
 * cache and request queue.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the Fast Android Networking library (not served here): it keeps the app's OkHttp
 * client, which does the work.
 */
public class AndroidNetworking {
    private static OkHttpClient client;

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /** A GET request to the URL. */
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
