/*
 * Immutable one-time-password request: targetId names the asking page, and promiseId is kept
 * unchanged so the answer can be routed back to the same pending promise.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app asks for a one-time password; the answer resolves the page's
 * promise promiseId.
 */
public class OtpCodeRequestEvent {
    private final String targetId;
    private final String promiseId;

    public OtpCodeRequestEvent(String targetId, String promiseId) {
        this.targetId = targetId;
        this.promiseId = promiseId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPromiseId() {
        return promiseId;
    }
}
