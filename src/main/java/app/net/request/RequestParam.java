/*
 * Holds a name/value pair whose name is fixed at construction, while the value can be set again
 * afterwards.
 */
package app.net.request;

/**
 * One name/value pair of a request, used for HTTP headers.
 */
public class RequestParam {
    private final String name;
    private String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
