/*
 * Immutable carrier of an address to open outside the app, plus the targetId of the asking page;
 * nothing is checked or normalized, and the url is returned as given.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app asks to open an address outside the app.
 */
public class OpenExternalUrlEvent {
    private final String targetId;
    private final String url;

    public OpenExternalUrlEvent(String targetId, String url) {
        this.targetId = targetId;
        this.url = url;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUrl() {
        return url;
    }
}
