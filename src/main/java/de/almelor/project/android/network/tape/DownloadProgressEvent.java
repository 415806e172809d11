/*
 * Carries one progress value for a request from the connection service's worker to the bus
 * subscribers on the main thread, which match it to their download by the request object it holds.
 */
package de.almelor.project.android.network.tape;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * Progress of a queued download that asked for it (SO_ConnectionTask with reportProgress), posted
 * on the main thread: 1 to 99 while the body arrives, 100 when it is complete, -1 when it failed
 * or was cancelled.
 */
public class DownloadProgressEvent {
    private final JsonRequest request;
    private final int progress;

    public DownloadProgressEvent(JsonRequest request, int progress) {
        this.request = request;
        this.progress = progress;
    }

    public JsonRequest getRequest() {
        return request;
    }

    public int getProgress() {
        return progress;
    }
}
