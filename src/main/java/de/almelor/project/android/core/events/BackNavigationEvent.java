package de.almelor.project.android.core.events;

/**
 * Posted when a web app shown at app start was closed by its page: the host activity goes back
 * to the page before.
 */
public class BackNavigationEvent {
}
