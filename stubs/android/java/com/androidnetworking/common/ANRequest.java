/*
 * Failures give a response with a null result and no error object, unlike the library, whose
 * failed response carries an ANError.
 */
package com.androidnetworking.common;

import com.androidnetworking.AndroidNetworking;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Fast Android Networking's request (not served here): a GET sent on the calling
 * thread through the OkHttp client given to AndroidNetworking.initialize.
 */
public class ANRequest {
    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /** Sends the request and reads the body as a JSON object; a failure gives an unsuccessful response. */
    public ANResponse executeForJSONObject() {
        try (Response response = AndroidNetworking.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new ANResponse(false, null);
            }
            return new ANResponse(true, new JSONObject(response.body().string()));
        } catch (IOException | JSONException e) {
            return new ANResponse(false, null);
        }
    }

    public static class GetRequestBuilder {
        private final Request.Builder builder;

        public GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public GetRequestBuilder addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build());
        }
    }
}
