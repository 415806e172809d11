/*
 * Mutable holder the network layer fills in. The caller sets the operation parameters, and the
 * connection task or service calls setResponse once the call ends. That call also derives the
 * error flag from the status.
 */
package sdk.android.app.common.network.json;

import app.net.request.RequestParams;

/**
 * A request and, once the network client has run it, its response. The finished request is posted
 * on the event bus on the main thread; handlers tell operations apart by
 * getJSONOperation().getJSONOperationType().
 */
public class JsonRequest {
    private RequestParams operation;
    private int statusCode;
    private byte[] byteArray;
    private boolean error;

    public RequestParams getJSONOperation() {
        return operation;
    }

    public void setJSONOperation(RequestParams operation) {
        this.operation = operation;
    }

    /** True when the request could not be sent or the server answered outside 2xx. */
    public boolean hasError() {
        return error;
    }

    /** The HTTP status, 0 when no answer came. */
    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public void setResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.byteArray = body;
        // Any status outside 200 to 299 is an error; for example, 0 for no answer and 401 for a
        // skipped task both set it, while 204 does not.
        this.error = statusCode < 200 || statusCode > 299;
    }
}
