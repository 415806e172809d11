/*
 * Immutable login request from a web app page, keyed by targetId so the receiver can tell which
 * page asked; both values are stored and returned unchanged, a null username included.
 */
package de.almelor.project.android.core.events;

/**
 * Posted when the page of a web app asks for the login screen, with the user name to fill in
 * (may be null).
 */
public class LoginRequestEvent {
    private final String targetId;
    private final String username;

    public LoginRequestEvent(String targetId, String username) {
        this.targetId = targetId;
        this.username = username;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUsername() {
        return username;
    }
}
