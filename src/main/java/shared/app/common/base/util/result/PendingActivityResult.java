/*
 * Holds the three values an activity result arrives with (request code, result code and the
 * returned intent), fixed at construction and only read afterwards, so they can be handed on later
 * unchanged.
 */
package shared.app.common.base.util.result;

import android.content.Intent;

/**
 * The result of an activity kept until the page that asked for it can handle it.
 */
public class PendingActivityResult {
    private final int requestCode;
    private final int resultCode;
    /**
     * Kept exactly as passed, so it is null whenever the caller passed null.
     */
    private final Intent data;

    public PendingActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
