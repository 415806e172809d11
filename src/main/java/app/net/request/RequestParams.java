package app.net.request;

import java.util.ArrayList;
import java.util.List;

/**
 * What to send for one JSON operation: its type (the number handlers switch on), the URL, the
 * HTTP mode, the headers and, for POST, the body.
 */
public class RequestParams {
    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;

    private int operationType;
    private String url;
    private int httpMode = HTTP_GET;
    private String body;
    private List<RequestParam> header = new ArrayList<>();

    public RequestParams(int operationType, String url) {
        this.operationType = operationType;
        this.url = url;
    }

    public int getJSONOperationType() {
        return operationType;
    }

    public String getURLString() {
        return url;
    }

    public void setURLString(String url) {
        this.url = url;
    }

    public int getHttpMode() {
        return httpMode;
    }

    public void setHttpMode(int httpMode) {
        this.httpMode = httpMode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The headers sent with the request; the list may be changed before it is queued. */
    public List<RequestParam> getHeader() {
        return header;
    }
}
