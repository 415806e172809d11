/*
 * Immutable message pairing a requested screen Type with an optional string. Both are set once in
 * the constructor and only read afterwards.
 */
package de.almelor.project.android.core.events;

/**
 * Asks the authentication activity to show one of its screens or to go on after a password change.
 * The data is the value the screen needs (the insurance number for CompleteProfile), else null.
 */
public class AuthenticationEvent {

    public enum Type {
        AuthenticationForgotPassword,
        AuthenticationCompleteProfile,
        AuthenticationChangeUsername,
        AuthenticationRequestCredentials,
        AuthenticationShowTAC,
        AuthenticationShowPP,
        AuthenticationChangePassword,
        AuthenticationPasswordChangedSuccessfully
    }

    private final Type type;
    private final String data;

    /**
     * Shorthand for events that carry no value. getData then returns null, so receivers must
     * handle null.
     */
    public AuthenticationEvent(Type type) {
        this(type, null);
    }

    public AuthenticationEvent(Type type, String data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    /**
     * Null for every event built with the one-argument constructor.
     */
    public String getData() {
        return data;
    }
}
