/*
 * Immutable document scan request from a web app page: targetId names the page, promiseId is
 * carried through so the scanned files reach the right pending promise, and configuration is
 * passed on as a string.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app asks to scan a document; configuration is the scanner's JSON
 * configuration, and the scanned files resolve the page's promise promiseId.
 */
public class StartDocScannerEvent {
    private final String targetId;
    private final String promiseId;
    /**
     * Kept as raw JSON text; nothing here parses or checks it.
     */
    private final String configuration;

    public StartDocScannerEvent(String targetId, String promiseId, String configuration) {
        this.targetId = targetId;
        this.promiseId = promiseId;
        this.configuration = configuration;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPromiseId() {
        return promiseId;
    }

    public String getConfiguration() {
        return configuration;
    }
}
