package de.almelor.project.android.core.events;

/**
 * Posted when back is pressed on a web app shown at app start: the host activity closes it.
 */
public class WebViewCloseRequestEvent {
}
