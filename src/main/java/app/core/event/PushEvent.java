package app.core.event;

import java.util.Map;

/**
 * A push message that arrived while the app is open: its data.
 */
public class PushEvent {
    private final Map<String, String> payload;

    public PushEvent(Map<String, String> payload) {
        this.payload = payload;
    }

    public Map<String, String> getPayload() {
        return payload;
    }
}
