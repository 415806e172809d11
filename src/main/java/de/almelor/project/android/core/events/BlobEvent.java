/*
 * Immutable carrier of a data URL handed over by a web app page, with the targetId of that page;
 * both values are stored and returned exactly as given.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app hands over a file as a data URL
 * ("data:<type>;base64,<data>?name=<file name>") to be saved and opened.
 */
public class BlobEvent {
    private final String targetId;
    private final String data;

    public BlobEvent(String targetId, String data) {
        this.targetId = targetId;
        this.data = data;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getData() {
        return data;
    }
}
