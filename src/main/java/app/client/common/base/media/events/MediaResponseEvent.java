/*
 * A JSON request that also remembers the pager position that started it and an operation type, so
 * its progress and answers can be routed back to the right page.
 */
package app.client.common.base.media.events;

import app.net.request.RequestParams;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * A media download through the app's queue: the request with the pager position it was asked for
 * and the event type (987 for a page's download). Posted on the event bus when it is answered.
 */
public class MediaResponseEvent extends JsonRequest {
    /**
     * BaseMediaPagerFragment copies this onto the adapter when progress arrives; a wrong value
     * moves another page's button.
     */
    private int position;
    private int operationType;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setRequest(RequestParams params) {
        setJSONOperation(params);
    }

    public boolean isError() {
        return hasError();
    }
}
