package de.almelor.project.android.core.auth;

/**
 * Answer of a login (operation 7): loginok 1 with a token valid for ttl seconds, else a message.
 */
public class SO_AuthItem {
    private int loginok;
    private String token;
    private long ttl;
    private String message;

    public int getLoginok() {
        return loginok;
    }

    public String getToken() {
        return token;
    }

    public long getTtl() {
        return ttl;
    }

    public String getMessage() {
        return message;
    }
}
