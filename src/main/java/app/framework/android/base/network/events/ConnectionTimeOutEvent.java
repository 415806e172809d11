/*
 * Carries the request that timed out, so subscribers can match it against their own requests.
 */
package app.framework.android.base.network.events;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * Posted when the server did not answer a request in time.
 */
public class ConnectionTimeOutEvent {
    private final JsonRequest request;

    public ConnectionTimeOutEvent(JsonRequest request) {
        this.request = request;
    }

    public JsonRequest getRequest() {
        return request;
    }
}
