/*
 * Carries a title, code, dirty flag, label and two object values that are set once, with all
 * constructors delegating to the nine-argument form. The seven-argument form passes editable false
 * and note null, and the six-argument form also passes a null label. The editable, note and target
 * arguments are not stored.
 */
package app.dms.model;

import app.net.request.RequestParams;

public class Payload {
    private boolean dirty;
    private String title = "";
    private String label;

    public Object getResult() {
        return result;
    }

    private Object result;

    private Object stub;

    private int code;

    public String getLabel() {
        return label;
    }

    /**
     * Casts the value passed as notTheRealResult, not the one getResult returns; a wrong type
     * throws ClassCastException.
     */
    public <T> T castExtra(Class<T> type) {
        return type.cast(stub);
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDirty() {
        return dirty;
    }

    public Payload(String title, int code, boolean dirty, String label, Object notTheRealResult, RequestParams target, Object extra) {
        this(title, code, dirty, false, label, null, notTheRealResult, target, extra);
    }

    public Payload(String title, int code, boolean dirty, Object notTheRealResult, RequestParams target, Object extra) {
        this(title, code, dirty, null, notTheRealResult, target, extra);
    }

    public Payload(String title, int code, boolean dirty, boolean editable, String label, byte[] note, Object notTheRealResult, RequestParams target, Object extra) {

        this.title = title;
        this.code = code;
        this.dirty = dirty;
        this.label = label;
        // stub takes notTheRealResult and result takes extra; e.g. new Payload(t, 0, false, a, r,
        // b) returns b from getResult and casts a in castExtra.
        this.stub = notTheRealResult;
        this.result = extra;
    }
}
