/*
 * Built by callers such as ApiService and DmsManager and handed to JsonRequest.setJSONOperation;
 * the operation type comes back with the answer, so handlers know what was asked. Only the type
 * and the URL are required, and everything else has a default.
 */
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
    /**
     * GET unless setHttpMode is called; DmsManager switches its POST request explicitly.
     */
    private int httpMode = HTTP_GET;
    private String body;
    /**
     * Starts empty and is never null; getHeader hands out this same list.
     */
    private List<RequestParam> header = new ArrayList<>();
    /**
     * Null unless set; additionalInformation is the same.
     */
    private String uuid;
    private Object additionalInformation;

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

    /**
     * Appends without checking names, so adding a name twice sends both entries.
     */
    public void addHeader(RequestParam param) {
        header.add(param);
    }

    /** The asking page's id, so it can tell its own answers apart. */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /** Anything the asker keeps with the request (e.g. the file name to save the answer under). */
    public void setAdditionalInformation(Object additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public Object getAdditionalInformation() {
        return additionalInformation;
    }
}
