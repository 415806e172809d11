package de.almelor.project.android.core.events;

/**
 * Posted after a token refresh was answered, so pages that depend on the token reload.
 */
public class TokenRequestedEvent {
}
