/*
 * Turns a queued request's parameters into an HTTP call, runs it on the calling thread and writes
 * the status and body back into the same JsonRequest. The service drives it and passes in its
 * client and itself. That lets the task register the call so it can be cancelled, and report
 * download progress back through the service.
 */
package de.almelor.project.android.network.tape;

import app.net.request.RequestParam;
import app.net.request.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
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
    private final boolean reportProgress;

    public SO_ConnectionTask(JsonRequest request) {
        this(request, false);
    }

    public SO_ConnectionTask(JsonRequest request, boolean runWhenLoggedOut) {
        this(request, runWhenLoggedOut, false);
    }

    /** With reportProgress, the download's progress is posted as DownloadProgressEvents. */
    public SO_ConnectionTask(JsonRequest request, boolean runWhenLoggedOut, boolean reportProgress) {
        this.request = request;
        this.runWhenLoggedOut = runWhenLoggedOut;
        this.reportProgress = reportProgress;
    }

    boolean isReportProgress() {
        return reportProgress;
    }

    public JsonRequest getRequest() {
        return request;
    }

    boolean isRunWhenLoggedOut() {
        return runWhenLoggedOut;
    }

    /**
     * Sends the request and stores the answer in it; IO failures (a cancelled call among them)
     * propagate. The service may cancel the call while it runs and is told the progress.
     */
    void execute(OkHttpClient client, SO_ConnectionTaskService service) throws IOException {
        RequestParams params = request.getJSONOperation();
        Request.Builder builder = new Request.Builder().url(params.getURLString());
        for (RequestParam header : params.getHeader()) {
            if (header != null && header.getName() != null && header.getValue() != null) {
                builder.header(header.getName(), header.getValue());
            }
        }
        // Only POST carries a body, sent as JSON, and a null body becomes an empty one. Every
        // other mode goes out as the builder's default GET.
        if (params.getHttpMode() == RequestParams.HTTP_POST) {
            builder.post(RequestBody.create(JSON, params.getBody() != null ? params.getBody() : ""));
        }
        Call call = client.newCall(builder.build());
        // The call is registered before execute so that cancelCurrent can reach it while it
        // blocks.
        service.setCurrentCall(call);
        // try-with-resources closes the response, and with it the body, on every path, including
        // the early return.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // Without progress reporting, or on a non-2xx answer, the body is read in one go; a
            // missing body is stored as an empty array.
            if (body == null || !reportProgress || !response.isSuccessful()) {
                request.setResponse(response.code(), body != null ? body.bytes() : new byte[0]);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            // Reads until the stream reports its end. A cancel during the read ends the loop with
            // an IOException, which leaves the request for the service to answer as failed.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
                // Progress is posted only when the length is known; OkHttp reports -1 when it is
                // not.
                if (body.contentLength() > 0) {
                    // Clamped to 1..99 so that 100 stays the service's completion signal. For
                    // example, 4096 of 10000 bytes gives 409600 / 10000 = 40, and 50 of 10000
                    // bytes gives 0, which is raised to 1. The long multiply keeps large sizes
                    // from overflowing.
                    service.postProgress(request, (int) Math.max(1, Math.min(99, bytes.size() * 100L / body.contentLength())));
                }
            }
            request.setResponse(response.code(), bytes.toByteArray());
        }
    }
}
