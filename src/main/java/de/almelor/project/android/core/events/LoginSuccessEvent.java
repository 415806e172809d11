package de.almelor.project.android.core.events;

/**
 * Posted when the user has signed in; the screen that asked for the login goes on.
 */
public class LoginSuccessEvent {
}
