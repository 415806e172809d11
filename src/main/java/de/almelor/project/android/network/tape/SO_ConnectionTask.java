package de.almelor.project.android.network.tape;

import app.net.request.RequestParam;
import app.net.request.RequestParams;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * One queued request. A task marked to run when logged out (the login and the request it
 * unblocks) is sent even after a logout.
 */
public class SO_ConnectionTask {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final JsonRequest request;
    private final boolean runWhenLoggedOut;

    public SO_ConnectionTask(JsonRequest request) {
        this(request, false);
    }

    public SO_ConnectionTask(JsonRequest request, boolean runWhenLoggedOut) {
        this.request = request;
        this.runWhenLoggedOut = runWhenLoggedOut;
    }

    public JsonRequest getRequest() {
        return request;
    }

    boolean isRunWhenLoggedOut() {
        return runWhenLoggedOut;
    }

    /** Sends the request and stores the answer in it; IO failures propagate. */
    void execute(OkHttpClient client) throws IOException {
        RequestParams params = request.getJSONOperation();
        Request.Builder builder = new Request.Builder().url(params.getURLString());
        for (RequestParam header : params.getHeader()) {
            if (header != null && header.getName() != null && header.getValue() != null) {
                builder.header(header.getName(), header.getValue());
            }
        }
        if (params.getHttpMode() == RequestParams.HTTP_POST) {
            builder.post(RequestBody.create(JSON, params.getBody() != null ? params.getBody() : ""));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            request.setResponse(response.code(), body != null ? body.bytes() : new byte[0]);
        }
    }
}
