/*
 * Immutable event holding the single targetId string given at construction. It is not checked, so
 * it may be null.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app asks to be closed. targetId is the id of the fragment that
 * shows the page.
 */
public class BackPressedRequestEvent {
    private final String targetId;

    public BackPressedRequestEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
