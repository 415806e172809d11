/*
 * Immutable event holding the tapped agenda entry whose detail is to be shown; the item reference
 * passes unchanged from poster to subscriber.
 */
package de.almelor.project.android.core.events;

import de.almelor.project.android.core.database.SessionEventItem;

/**
 * Posted when an agenda entry with content is tapped: the agenda shows its detail.
 */
public class ShowEventDetailEvent {
    private final SessionEventItem item;

    public ShowEventDetailEvent(SessionEventItem item) {
        this.item = item;
    }

    public SessionEventItem getItem() {
        return item;
    }
}
